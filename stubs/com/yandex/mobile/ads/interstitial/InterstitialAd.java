// Stand-in for Yandex mobile ads (served by no registry here): only the members this app calls.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.util.Log;

/** Showing only logs which ad was shown on which screen. */
public final class InterstitialAd {
    private final String adUnitId;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void show(Activity activity) {
        Log.i("InterstitialAd", "shown " + adUnitId + " on " + activity.getClass().getSimpleName());
    }
}
