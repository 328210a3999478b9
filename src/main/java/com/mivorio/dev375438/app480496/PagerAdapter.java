/*
 * Builds one page per image URL for a view pager, loading each picture with Glide and wiring three
 * buttons that download it, share it or hand it to a set-wallpaper chooser. On API 30 and below,
 * each button first requests WRITE_EXTERNAL_STORAGE through TedPermission and then calls the
 * matching private method; on newer versions it calls that method directly. Each of those methods
 * shows a non-cancelable progress dialog on the calling thread and does the network and storage
 * work on the shared executor. It then posts the dialog dismissal and any toast back to the
 * activity's main looper. Every page reads its URL from the shared list by the position it was
 * built for.
 */
package com.mivorio.dev375438.app480496;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    /**
     * Indexed by page position: getCount returns its size, and each button handler looks up its
     * URL here when tapped, so the list must still hold at least position + 1 entries while a page
     * is alive.
     */
    ArrayList<String> allImageList;
    /**
     * Serves as the context for inflation, Glide, dialogs, toasts and intents, and supplies the
     * main looper that worker jobs post their results to.
     */
    WallpaerPagerActivity wallpaerPagerActivity;
    /**
     * With three threads, at most three download, share or wallpaper jobs run at once; further
     * taps queue behind them. The pager activity shuts the pool down when it is destroyed.
     */
    final ExecutorService executorService = Executors.newFixedThreadPool(3);

    public PagerAdapter(WallpaerPagerActivity wallpaerPagerActivity, ArrayList<String> allImageList) {
        this.allImageList = allImageList;
        this.wallpaerPagerActivity = wallpaerPagerActivity;
    }

    @Override
    public int getCount() {
        return allImageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so a view belongs to a
        // page exactly when it is that same object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false and added to the container just before returning, since
        // a PagerAdapter must add the page view itself.
        View view = LayoutInflater.from(wallpaerPagerActivity).inflate(R.layout.pager_adapter_item, container, false);
        ImageView download = view.findViewById(R.id.download);
        ImageView simpleImg = view.findViewById(R.id.simpleImage);
        ImageView share = view.findViewById(R.id.share);
        ImageView setwallpaper = view.findViewById(R.id.set_wallpaper);
        TextView textLoading = view.findViewById(R.id.textLoading);

        // If loading fails, the listener hides the image and all three action buttons and shows
        // the apology text, so no action can be started for a picture that never loaded.
        Glide.with(wallpaerPagerActivity).load(allImageList.get(position)).placeholder(R.drawable.loading).
                listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        textLoading.setText("The image failed to load.\nWe apologize :(");
                        download.setVisibility(View.INVISIBLE);
                        share.setVisibility(View.INVISIBLE);
                        setwallpaper.setVisibility(View.INVISIBLE);
                        simpleImg.setVisibility(View.INVISIBLE);
                        // Returning false leaves Glide to finish its normal failure handling on
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the drawable into simpleImg; returning
                        // true would leave the placeholder showing.
                        return false;
                    }
                }).into(simpleImg);

        download.setOnClickListener((v) -> {
            // VERSION_CODES.R is API 30, so the permission prompt appears on Android 11 and
            // earlier; newer versions go straight to the download.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // position is captured from instantiateItem, so the URL is read from the
                        // list only when the permission result arrives.
                        downloadImage(allImageList.get(position));
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Toast.makeText(wallpaerPagerActivity, "Permission denied. Unable to download the image.", Toast.LENGTH_SHORT).show();
                    }

                };
                // check() reports asynchronously to the listener; a denial only produces a toast,
                // and nothing is queued.
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage(Html.fromHtml("<b>Permissions Required</b><br/><br/>If you deny this permission, you will not be able to download images. Please enable permissions in settings."))
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            } else {
                downloadImage(allImageList.get(position));
            }


        });

        share.setOnClickListener((v) -> {
            // Same API 30 permission gate as the download button, ending in shareImage instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        shareImage(allImageList.get(position));
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Toast.makeText(wallpaerPagerActivity, "Permission denied. Unable to share the image.", Toast.LENGTH_SHORT).show();
                    }

                };
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage(Html.fromHtml("<b>Permissions Required</b><br/><br/>If you deny this permission, you will not be able to share images. Please enable permissions in settings."))
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            } else {
                shareImage(allImageList.get(position));
            }

        });
        setwallpaper.setOnClickListener((v) -> {
            // Same permission gate again, ending in setWallpaper.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        setWallpaper(allImageList.get(position));
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Toast.makeText(wallpaerPagerActivity, "Permission denied. Unable to set wallpaper.", Toast.LENGTH_SHORT).show();
                    }

                };
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage(Html.fromHtml("<b>Permissions Required</b><br/><br/>If you deny this permission, you will not be able to set wallpapers. Please enable permissions in settings."))
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            } else {
                setWallpaper(allImageList.get(position));
            }

        });

        // Adding the view and returning that same object is what lets isViewFromObject match it
        // and destroyItem remove it.
        container.addView(view);
        return view;

    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Jobs already submitted to the executor from this page are not cancelled here and still
        // run to completion.
        container.removeView((View) object);
    }

    /**
     * Fetches the URL, decodes it to a Bitmap, re-encodes it as JPEG at quality 100 and writes it
     * under the Download folder of external storage, named from the current millisecond, for
     * example img123.jpg.
     */
    private void downloadImage(String ImageUrl) {
        ProgressDialog dialog = new ProgressDialog(wallpaerPagerActivity);
        dialog.setCancelable(false);
        dialog.setMessage("Saving to the gallery...");
        // While the activity is finishing the dialog is never shown, but the worker still runs and
        // later posts a dismiss for it.
        if (!wallpaerPagerActivity.isFinishing()) {
            dialog.show();
        }

        executorService.execute(() -> {
            try {
                URL url = new URL(ImageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // The whole response is decoded into memory, so the saved file is a JPEG whatever
                // format the server sent.
                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                connection.disconnect();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // If decodeStream could not decode the response, bitmap is null here. The
                // resulting exception is caught below, which dismisses the dialog and tells the
                // user that the image was not saved.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                byte[] bitmapData = byteArrayOutputStream.toByteArray();

                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/");

                String nameStr = "img" + System.currentTimeMillis() + ".jpg";
                File imageFile = new File(file, nameStr);
                // mkdirs runs before createNewFile so the folder exists; if it still cannot be
                // created, createNewFile throws and control goes to the catch.
                file.mkdirs();
                imageFile.createNewFile();

                try (FileOutputStream outStream = new FileOutputStream(imageFile)) {
                    outStream.write(bitmapData);
                }

                // Scanning the new path is what makes it show up in gallery apps; the scan runs
                // asynchronously with no callback, so it is not awaited.
                MediaScannerConnection.scanFile(wallpaerPagerActivity.getApplicationContext(),
                        new String[]{imageFile.getAbsolutePath()}, new String[]{"image/jpg"}, null);
                Handler handler = new Handler(wallpaerPagerActivity.getMainLooper());
                // Dialog and Toast must be touched on the main thread, hence the handler; the
                // dialog stays up for a further 1150 ms before the success toast.
                handler.postDelayed(() -> {
                    dialog.dismiss();
                    Toast.makeText(wallpaerPagerActivity, "Successfully saved", Toast.LENGTH_SHORT).show();
                }, 1150);


            } catch (Exception e) {
                // Any failure in URL parsing, connecting, decoding or file I/O ends here;
                // dismissal and the error toast are posted to the main thread.
                e.printStackTrace();
                new Handler(wallpaerPagerActivity.getMainLooper()).post(() -> {
                    dialog.dismiss();
                    Toast.makeText(wallpaerPagerActivity, "Unable to download the image.", Toast.LENGTH_SHORT).show();
                });
            }

        });

    }

    /**
     * Uses the same fetch and JPEG re-encode as downloadImage, but writes to Pictures/Share and
     * offers the file to a share chooser through a FileProvider content URI.
     */
    private void shareImage(String ImageUrl) {
        ProgressDialog dialog = new ProgressDialog(wallpaerPagerActivity);
        dialog.setCancelable(false);
        dialog.setMessage("Please wait... sharing");
        // As in downloadImage, the dialog is skipped while the activity is finishing, but its
        // dismiss is still posted.
        if (!wallpaerPagerActivity.isFinishing()) {
            dialog.show();
        }


        executorService.execute(() -> {

            try {
                URL url = new URL(ImageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                connection.disconnect();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                byte[] bitmapData = byteArrayOutputStream.toByteArray();
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Share/");
                String nameStr = "img" + System.currentTimeMillis() + ".jpg";
                File imageFile = new File(file, nameStr);
                file.mkdirs();
                imageFile.createNewFile();
                try (FileOutputStream outStream = new FileOutputStream(imageFile)) {
                    outStream.write(bitmapData);
                }

                MediaScannerConnection.scanFile(wallpaerPagerActivity.getApplicationContext()
                        , new String[]{imageFile.getAbsolutePath()}, new String[]{"image/jpg"}, null);
                // The authority string must match the provider declared in the manifest, or
                // getUriForFile throws and the share fails.
                Uri uri = FileProvider.getUriForFile(Objects.requireNonNull(wallpaerPagerActivity.getApplicationContext()),
                        "com.mivorio.dev375438.app480496.provider", imageFile);

                // Receiving apps read the image from EXTRA_STREAM, and
                // FLAG_GRANT_READ_URI_PERMISSION gives the chosen app temporary read access to the
                // provider URI.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setDataAndType(uri, "image/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser is started from the worker thread, and only the dialog dismissal is
                // posted back to the main looper.
                wallpaerPagerActivity.startActivity(Intent.createChooser(share, "Select"));
                Handler handler = new Handler(wallpaerPagerActivity.getMainLooper());
                handler.post(dialog::dismiss);

            } catch (Exception e) {
                e.printStackTrace();
                new Handler(wallpaerPagerActivity.getMainLooper()).post(() -> {
                    dialog.dismiss();
                    Toast.makeText(wallpaerPagerActivity, "Unable to share the image.", Toast.LENGTH_SHORT).show();
                });
            }
        });

    }

    /**
     * Writes no file directly: it inserts the decoded bitmap into MediaStore and passes the
     * returned content URI to an ACTION_ATTACH_DATA chooser, where the user picks the app that
     * sets the wallpaper.
     */
    private void setWallpaper(String ImageUrl) {
        ProgressDialog dialog = new ProgressDialog(wallpaerPagerActivity);
        dialog.setCancelable(false);
        dialog.setMessage("Please wait... setting wallpaper");
        if (!wallpaerPagerActivity.isFinishing()) {
            dialog.show();
        }

        executorService.execute(() -> {

            try {
                URL url = new URL(ImageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                connection.disconnect();
                // The display name again comes from the current millisecond; the null description
                // leaves that field empty.
                String path = MediaStore.Images.Media.insertImage(wallpaerPagerActivity.getContentResolver(), bitmap, "img" + System.currentTimeMillis() + ".jpg", null);
                // insertImage can return null when the insert fails. Parsing null then throws, and
                // the catch closes the dialog and reports the failure.
                Uri uri = Uri.parse(path);
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Unlike shareImage, no FileProvider is needed because MediaStore already returned
                // a content URI.
                wallpaerPagerActivity.startActivity(Intent.createChooser(intent, "Set as:"));
                Handler handler = new Handler(wallpaerPagerActivity.getMainLooper());
                handler.post(() -> {
                    dialog.dismiss();
                });


            } catch (Exception e) {
                e.printStackTrace();
                // Failures from network, decode or insertion all end here, with the dialog closed
                // and an error toast on the main thread.
                new Handler(wallpaerPagerActivity.getMainLooper()).post(() -> {
                    dialog.dismiss();
                    Toast.makeText(wallpaerPagerActivity, "Unable to set wallpaper.", Toast.LENGTH_SHORT).show();
                });
            }
        });

    }
}
