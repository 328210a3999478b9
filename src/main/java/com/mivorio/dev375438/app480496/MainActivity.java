/*
 * Sets up the one interstitial ad loader that later screens reuse through static fields, then
 * hands off straight to the wallpaper grid. The ad arrives later on the listener and is stored for
 * other screens to show. A failed load is only logged, so the ad field stays null.
 */
package com.mivorio.dev375438.app480496;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

/**
 * Launcher. Creates the interstitial loader that every screen shares, starts its first load and
 * opens the wallpaper grid.
 */
public class MainActivity extends AppCompatActivity {

    /** Taps that may show an interstitial, counted across screens. */
    public static int clickCounterAd = 0;
    /**
     * Stays null until the listener below receives an ad.
     */
    public static InterstitialAd mInterstitialAd = null;
    /**
     * Static, so the grid can still reach this loader, and replace it, after this activity has
     * finished.
     */
    public static InterstitialAdLoader mInterstitialAdLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInterstitialAdLoader = new InterstitialAdLoader(this);
        mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.e("CheckAds", "InterstitialAD is loaded on MainActivity");
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                Log.e("CheckAds", "Failed to load interstitial ad: " + adRequestError.getDescription());
            }
        });
        // The request is keyed by the ad unit id from string resources, and its result arrives
        // later on the listener.
        mInterstitialAdLoader.loadAd(new AdRequestConfiguration.Builder(
                getResources().getString(R.string.Interstitial_Ad_Unit_ID)).build());

        startActivity(new Intent(this, SecongPage.class));
        // Finishing takes this screen off the back stack, so going back from the grid leaves the
        // app instead of returning here.
        finish();
    }
}
