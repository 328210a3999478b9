/*
 * Keeps direct references to the views of the wallpaper pager screen's layout, each looked up once
 * by id when the layout is inflated. Like the grid binding, it is built only through inflate. The
 * caller shows the root returned by getRoot, and the ViewPager inside it holds one page per
 * wallpaper.
 */
package com.mivorio.dev375438.app480496.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.mivorio.dev375438.app480496.R;
import com.yandex.mobile.ads.banner.BannerAdView;

/** View binding of activity_wallpaer_pager.xml, written as the view binding generator writes it. */
public final class ActivityWallpaerPagerBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView textMore2;
    @NonNull
    public final FrameLayout frame2;
    /**
     * Shares its id with the grid layout's banner, so the same assertBanner helper in the tests
     * can find it on either screen.
     */
    @NonNull
    public final BannerAdView adContainerView;
    @NonNull
    public final Space spaceAdFullWallpaper;
    @NonNull
    public final ViewPager viewPager;
    /**
     * The tests expect a tap here to open the developer's store page.
     */
    @NonNull
    public final TextView textButton2;
    /**
     * The tests expect a tap here to finish the pager and go back to the grid.
     */
    @NonNull
    public final LinearLayout linerImageBack;

    private ActivityWallpaerPagerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        textMore2 = rootView.findViewById(R.id.textMore2);
        frame2 = rootView.findViewById(R.id.frame2);
        adContainerView = rootView.findViewById(R.id.adContainerView);
        spaceAdFullWallpaper = rootView.findViewById(R.id.spaceAdFullWallpaper);
        viewPager = rootView.findViewById(R.id.viewPager);
        textButton2 = rootView.findViewById(R.id.textButton2);
        linerImageBack = rootView.findViewById(R.id.linerImageBack);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWallpaerPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // The cast needs the layout's root element to be a FrameLayout. With no parent, the root's
        // XML layout params are ignored.
        return new ActivityWallpaerPagerBinding(
                (FrameLayout) inflater.inflate(R.layout.activity_wallpaer_pager, null, false));
    }
}
