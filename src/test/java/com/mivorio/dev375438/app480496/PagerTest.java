/*
 * Checks the wallpaper pager under Robolectric: its starting page, the download, share and set-as
 * actions, and the storage permission path on API 30. It also checks a page whose image fails to
 * load and the back and store links. The helpers find the page on screen, wait for its image, and
 * read the files saved under external storage. One test changes the SDK level, and the @After
 * method puts it back.
 */
package com.mivorio.dev375438.app480496;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class PagerTest extends AppScreens {

    /**
     * JUnit builds a new instance for each test, so this captures the real SDK level before any
     * test changes it.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /**
     * A ViewPager keeps neighbouring pages as children too. The visible one is the child whose
     * left edge equals the pager's scroll offset: with page width w and no margin, item 4 sits at
     * left 4w.
     */
    static View currentPage(WallpaerPagerActivity pager) {
        ViewPager pages = pager.findViewById(R.id.viewPager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                return pages.getChildAt(i);
            }
        }
        // Reports the current item when no child matches, which helps when a test fails.
        throw new AssertionError("no page at " + pages.getCurrentItem());
    }

    static boolean showsWallpaper(View page) {
        return loaded(page.findViewById(R.id.simpleImage));
    }

    static WallpaerPagerActivity openLoaded(int position) throws Exception {
        WallpaerPagerActivity pager = openPager(launch(), position);
        assertTrue(idleUntil(() -> showsWallpaper(currentPage(pager))));
        return pager;
    }

    static File[] saved(String folder) {
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        // listFiles gives null when the folder does not exist yet, which happens before anything
        // is saved. That is turned into an empty array so counts can be 0.
        return files == null ? new File[0] : files;
    }

    static boolean dialogClosed() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // True only once a progress dialog has been shown and then dismissed. It is false when no
        // dialog exists or one is still showing.
        return dialog instanceof ProgressDialog && !dialog.isShowing();
    }

    @Test
    public void opensAtTappedPositionAndSwipesThroughEveryWallpaper() throws Exception {
        // Waiting for the image first means each action button has a picture behind it.
        WallpaerPagerActivity pager = openLoaded(4);
        ViewPager pages = pager.findViewById(R.id.viewPager);
        assertEquals(4, pages.getCurrentItem());
        assertEquals(72, pages.getAdapter().getCount());
        for (int id : new int[] {R.id.simpleImage, R.id.download, R.id.share, R.id.set_wallpaper}) {
            assertEquals(View.VISIBLE, currentPage(pager).findViewById(id).getVisibility());
        }
        // 71 is the last index of the 72 pages. The wait covers the scroll and the new page's
        // image load.
        pages.setCurrentItem(71);
        assertTrue(idleUntil(() -> pages.getCurrentItem() == 71 && showsWallpaper(currentPage(pager))));
    }

    @Test
    public void downloadSavesJpegScansItAndToasts() throws Exception {
        WallpaerPagerActivity pager = openLoaded(2);
        currentPage(pager).findViewById(R.id.download).performClick();
        // A progress dialog is expected as soon as the tap happens, before the save finishes in
        // the background.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(idleUntil(() -> "Successfully saved".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialogClosed());
        File[] files = saved("Download");
        assertEquals(1, files.length);
        // The saved file is named img followed by digits and the .jpg extension.
        assertTrue(files[0].getName().matches("img\\d+\\.jpg"));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(files[0])) {
            assertEquals(2, in.read(head));
        }
        // FF D8 is the JPEG start-of-image marker, which shows the bytes were written as a JPEG.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head);
        // The saved path must be passed to the media scanner so galleries can see the file.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getAbsolutePath()));
    }

    @Test
    public void shareOffersTheSavedFileThroughTheProvider() throws Exception {
        WallpaerPagerActivity pager = openLoaded(0);
        currentPage(pager).findViewById(R.id.share).performClick();
        assertTrue(idleUntil(() -> dialogClosed()));
        // Sharing goes through a chooser whose inner SEND intent carries the file.
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Select", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev375438.app480496.provider", stream.getAuthority());
        // The URI comes from the app's file provider, and the read-grant flag lets the receiving
        // app open it.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(1, saved("Pictures/Share").length);
        // Exactly one file is written to Pictures/Share, and the shared URI points to it.
        assertTrue(stream.getPath().endsWith(saved("Pictures/Share")[0].getName()));
    }

    @Test
    public void setWallpaperOffersTheMediaStoreImage() throws Exception {
        WallpaerPagerActivity pager = openLoaded(0);
        currentPage(pager).findViewById(R.id.set_wallpaper).performClick();
        assertTrue(idleUntil(() -> dialogClosed()));
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals("Set as:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // A content URI from the media store authority is what the set-as chooser receives.
        assertEquals("content", attach.getData().getScheme());
        assertEquals("media", attach.getData().getAuthority());
    }

    @Test
    public void onApi30ActionsWaitForTheStoragePermission() throws Exception {
        WallpaerPagerActivity pager = openLoaded(0);
        // The pager is opened at the real SDK level first; only the tap runs at API 30.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        currentPage(pager).findViewById(R.id.download).performClick();
        // The permission request starts from the application context, so it is read from the
        // application's shadow. No progress dialog may appear before permission is given.
        Intent ask = shadowOf(pager.getApplication()).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        shadowOf(pager.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Building the permission activity after the grant lets it find the permission held and
        // report back, and then the download goes ahead.
        Robolectric.buildActivity(TedPermissionActivity.class, ask).setup();
        assertTrue(idleUntil(() -> "Successfully saved".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, saved("Download").length);
    }

    static WallpaerPagerActivity openMissing() {
        // A single address that fails to load, sent under the same "list" and "pos" extras the
        // grid uses.
        ArrayList<String> list = new ArrayList<>(List.of("https://wallpapers.example/beach/beach73.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaerPagerActivity.class)
                .putExtra("list", list).putExtra("pos", 0);
        return Robolectric.buildActivity(WallpaerPagerActivity.class, intent).setup().get();
    }

    @Test
    public void imageThatFailsToLoadShowsApologyAndHidesActions() throws Exception {
        View page = currentPage(openMissing());
        TextView text = page.findViewById(R.id.textLoading);
        assertTrue(idleUntil(() -> text.getText().toString().equals("The image failed to load.\nWe apologize :(")));
        for (int id : new int[] {R.id.simpleImage, R.id.download, R.id.share, R.id.set_wallpaper}) {
            // The views become INVISIBLE rather than GONE, so the apology text stays where it was.
            assertEquals(View.INVISIBLE, page.findViewById(id).getVisibility());
        }
    }

    @Test
    public void downloadWithoutImageClosesTheDialogAndSaysItFailed() throws Exception {
        currentPage(openMissing()).findViewById(R.id.download).performClick();
        // When no image is available, the dialog must still close, no file is written, and a
        // failure toast appears.
        assertTrue(idleUntil(() -> dialogClosed()));
        assertEquals(0, saved("Download").length);
        assertEquals("Unable to download the image.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsToGridAndMoreAppsOpensTheDeveloperPage() {
        WallpaerPagerActivity pager = openPager(launch(), 0);
        pager.findViewById(R.id.textButton2).performClick();
        Intent market = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("com.android.vending", market.getPackage());
        pager.findViewById(R.id.linerImageBack).performClick();
        // The back row only finishes the pager; it starts no new activity.
        assertTrue(pager.isFinishing());
    }
}
