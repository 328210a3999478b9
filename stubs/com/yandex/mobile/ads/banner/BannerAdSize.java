// Stand-in for Yandex mobile ads (served by no registry here): only the members this app calls.
package com.yandex.mobile.ads.banner;

import android.content.Context;

/** A sticky banner keeps the width it is given (dp) and is 50 dp high. */
public final class BannerAdSize {
    private final int width;
    private final int height;

    private BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static BannerAdSize stickySize(Context context, int width) {
        return new BannerAdSize(width, 50);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
