// Stand-in for Yandex mobile ads (served by no registry here): only the members this app calls.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;

/** An empty view of the ad's size; every load reports loaded on the main thread. */
public class BannerAdView extends View {
    private BannerAdSize adSize;
    private String adUnitId;
    private BannerAdEventListener listener;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Every load succeeds here; the Yandex SDK loads over the network and can fail.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("BannerAdView", "loaded " + adUnitId);
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        Log.i("BannerAdView", "destroyed " + adUnitId);
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                adSize == null ? 0 : adSize.getHeightInPixels(getContext()));
    }
}
