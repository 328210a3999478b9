/*
 * Binds image URLs to list items, loading each thumbnail with Glide behind a placeholder and a 200
 * ms cross-fade. Tapping an item opens the pager activity with the whole URL list and the tapped
 * position, then calls the host's showInterstitial. The host activity serves as both the Glide and
 * inflation context and the launcher of the pager.
 */
package com.mivorio.dev375438.app480496;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.Myclass> {
    ArrayList<String> imgArrylist;
    SecongPage secongPage;

    public RecyclerViewAdapter(SecongPage secongPage, ArrayList<String> imgArrylist) {
        this.imgArrylist = imgArrylist;
        this.secongPage = secongPage;
    }

    @NonNull
    @Override
    public Myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(secongPage).inflate(R.layout.recycler_imgae_item, parent, false);
        return new Myclass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myclass holder, int position) {

        // getAbsoluteAdapterPosition is read at bind time and again when tapped, so a tap after
        // items shift still sends the holder's current position.
        Glide.with(secongPage).load(imgArrylist.get(holder.getAbsoluteAdapterPosition())).placeholder(R.drawable.loading)
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(secongPage, WallpaerPagerActivity.class);
                // The ArrayList is Serializable, so the whole URL list travels in the intent under
                // "list", with the index under "pos".
                in.putExtra("list", imgArrylist);
                in.putExtra("pos", holder.getAbsoluteAdapterPosition());
                secongPage.startActivity(in);
                // Called on every tap, right after the pager activity is started.
                secongPage.showInterstitial();
            }
        });


    }

    @Override
    public int getItemCount() {
        return imgArrylist.size();
    }

    /**
     * Stores the child views found once per inflated item, so binding needs no further lookups.
     */
    class Myclass extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public Myclass(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textLoading);

        }
    }


}
