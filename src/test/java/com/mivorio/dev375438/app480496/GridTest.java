/*
 * Checks the launcher and the wallpaper grid end to end under Robolectric: the hand-off from
 * MainActivity, the grid's contents and layout, and the interstitial shown on every second tap. It
 * also covers the banner sizing on both screens, the rate dialog, the two links and the system-bar
 * padding. The base class resets the shared static ad state before each test, which these tests
 * rely on. Ads and images load in the background, so the tests wait for them with idleUntil.
 */
package com.mivorio.dev375438.app480496;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

public class GridTest extends AppScreens {

    @Test
    public void startLeadsToGridWithSharedLoader() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SecongPage.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNotNull(MainActivity.mInterstitialAdLoader);
        // The ad arrives asynchronously on the loader's listener, so the test waits for the static
        // field to fill.
        assertTrue(idleUntil(() -> MainActivity.mInterstitialAd != null));
    }

    @Test
    public void gridLoadsSeventyTwoWallpapersInThreeColumns() throws Exception {
        SecongPage grid = launch();
        RecyclerView cells = grid.findViewById(R.id.rcvMain);
        // The grid is expected to list 72 wallpapers in 3 columns.
        assertEquals(72, cells.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) cells.getLayoutManager()).getSpanCount());
        ImageView first = cells.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView);
        // The placeholder is compared pixel by pixel with sameAs, since each lookup gives a new
        // drawable and a new bitmap.
        Bitmap placeholder = ((BitmapDrawable) grid.getDrawable(R.drawable.loading)).getBitmap();
        assertTrue(placeholder.sameAs(((BitmapDrawable) first.getDrawable()).getBitmap()));
        assertTrue(idleUntil(() -> loaded(first)));
    }

    @Test
    public void tapOpensPagerAndEverySecondTapShowsTheInterstitial() throws Exception {
        SecongPage grid = launch();
        // The first ad must be loaded before any tap, or the second tap would have nothing to
        // show.
        idleUntil(() -> MainActivity.mInterstitialAd != null);
        InterstitialAd first = MainActivity.mInterstitialAd;
        InterstitialAdLoader mainLoader = MainActivity.mInterstitialAdLoader;
        RecyclerView cells = grid.findViewById(R.id.rcvMain);

        // The first tap leaves the counter odd: it opens the pager but shows no ad and keeps the
        // same loader.
        cells.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent pager = shadowOf(grid).getNextStartedActivity();
        assertEquals(WallpaerPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(4, pager.getIntExtra("pos", -1));
        assertEquals(72, pager.getStringArrayListExtra("list").size());
        // The pager is given the whole list, and the entry at the tapped position is the address
        // the cell showed.
        assertEquals("https://wallpapers.example/beach/beach5.jpg", pager.getStringArrayListExtra("list").get(4));
        assertEquals(0, logged("InterstitialAd", "shown"));
        assertEquals(mainLoader, MainActivity.mInterstitialAdLoader);

        // The second tap makes the count even. It shows the loaded ad once, and the grid then
        // starts a new loader whose ad later replaces the first.
        cells.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, shadowOf(grid).getNextStartedActivity().getIntExtra("pos", -1));
        assertEquals(1, logged("InterstitialAd", "shown demo-interstitial-yandex on SecongPage"));
        assertNotSame(mainLoader, MainActivity.mInterstitialAdLoader);
        assertTrue(idleUntil(() -> MainActivity.mInterstitialAd != first));
    }

    @Test
    public void evenTapWithNoAdYetShowsNothingButReloads() throws Exception {
        SecongPage grid = launch();
        MainActivity.mInterstitialAd = null;
        // A counter of 1 makes the next tap the second one, while the null ad stands for a load
        // that has not finished yet.
        MainActivity.clickCounterAd = 1;
        RecyclerView cells = grid.findViewById(R.id.rcvMain);
        InterstitialAdLoader mainLoader = MainActivity.mInterstitialAdLoader;

        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, logged("InterstitialAd", "shown"));
        // With no ad to show, the tap still swaps in a new loader, which later delivers an ad.
        assertNotSame(mainLoader, MainActivity.mInterstitialAdLoader);
        assertTrue(idleUntil(() -> MainActivity.mInterstitialAd != null));
    }

    @Test
    public void bannerLoadsOnceAndItsSpaceTakesItsHeight() throws Exception {
        SecongPage grid = launch();
        assertBanner(grid, R.id.SpaceAdsSecondPage);
        // Clearing the log before the pager opens makes that screen's "loaded" count start again
        // at 0, so each screen must load its banner exactly once.
        ShadowLog.clear();
        WallpaerPagerActivity pager = openPager(grid, 0);
        assertBanner(pager, R.id.spaceAdFullWallpaper);
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(pager);
        // Destroying the pager is expected to destroy its banner, which logs exactly once.
        assertEquals(1, logged("BannerAdView", "destroyed demo-banner-yandex"));
    }

    static void assertBanner(Activity screen, int spaceId) throws Exception {
        // A layout pass makes the banner measure itself at its ad size. Idling for a second runs
        // the load posted to the main looper.
        screen.findViewById(R.id.adContainerView).requestLayout();
        shadowOf(screen.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, logged("BannerAdView", "loaded demo-banner-yandex"));
        // 50 dp in pixels; at a density of 2.0 both the banner and its space should be 100 px
        // high.
        int height = Math.round(50 * screen.getResources().getDisplayMetrics().density);
        assertEquals(height, screen.findViewById(R.id.adContainerView).getHeight());
        assertEquals(height, screen.findViewById(spaceId).getLayoutParams().height);
    }

    @Test
    public void rateDialogFromTheThirdStart() {
        launch();
        launch();
        Dialog second = ShadowDialog.getLatestDialog();
        // Also passes when no dialog has been created at all after two starts.
        assertFalse(second != null && second.isShowing());
        launch();
        // The third start in one test is expected to show the rate dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void linksOpenTheDeveloperPageAndThePrivacyPolicy() {
        SecongPage grid = launch();
        grid.findViewById(R.id.textGoMarketSecondPage).performClick();
        Intent market = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The link must target the store app by package, with an address whose host is the store's
        // site.
        assertEquals("com.android.vending", market.getPackage());
        assertEquals("play.google.com", market.getData().getHost());

        grid.findViewById(R.id.PrivacyClick).performClick();
        Intent privacy = shadowOf(grid).getNextStartedActivity();
        assertEquals(InfoPage.class.getName(), privacy.getComponent().getClassName());
        InfoPage page = Robolectric.buildActivity(InfoPage.class, privacy).setup().get();
        ScrollView scroll = (ScrollView) content(page);
        // InfoPage's content is expected to be a scroll view whose first child shows the policy
        // string.
        assertEquals(page.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    static View content(Activity screen) {
        // The first child of the window's content frame is the view the activity passed to
        // setContentView.
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void bothScreensPadTopTextAndBottomFrameBySystemBars() {
        SecongPage grid = launch();
        assertPaddedBySystemBars(grid, R.id.textMore1, R.id.frame1);
        assertPaddedBySystemBars(openPager(grid, 0), R.id.textMore2, R.id.frame2);
    }

    static void assertPaddedBySystemBars(Activity screen, int topText, int bottomFrame) {
        // Top and bottom bars of 24 and 48 px, with no side insets, so each padding can be traced
        // back to its own bar.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build();
        // Dispatching to the content root lets the screen's inset listener run as it would when
        // the window applies insets.
        ViewCompat.dispatchApplyWindowInsets(content(screen), insets);
        assertEquals(24, screen.findViewById(topText).getPaddingTop());
        assertEquals(48, screen.findViewById(bottomFrame).getPaddingBottom());
    }
}
