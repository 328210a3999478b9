/*
 * Keeps direct references to the views of the grid screen's layout, each looked up once by id when
 * the layout is inflated. The constructor is private, so inflate is the only way to get one. It
 * inflates with no parent, and the caller then shows the view returned by getRoot.
 */
package com.mivorio.dev375438.app480496.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev375438.app480496.R;
import com.yandex.mobile.ads.banner.BannerAdView;

/** View binding of activity_secong_page.xml, written as the view binding generator writes it. */
public final class ActivitySecongPageBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView textMore1;
    @NonNull
    public final FrameLayout frame1;
    /**
     * The banner slot, which the tests expect to measure 50 dp high once the screen has set its
     * size.
     */
    @NonNull
    public final BannerAdView adContainerView;
    /**
     * The tests expect the screen to copy the banner's pixel height into this space's layout
     * height.
     */
    @NonNull
    public final Space SpaceAdsSecondPage;
    @NonNull
    public final TextView textGoMarketSecondPage;
    /**
     * The tests expect a tap here to open InfoPage.
     */
    @NonNull
    public final TextView PrivacyClick;
    @NonNull
    public final RecyclerView rcvMain;

    private ActivitySecongPageBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        textMore1 = rootView.findViewById(R.id.textMore1);
        frame1 = rootView.findViewById(R.id.frame1);
        adContainerView = rootView.findViewById(R.id.adContainerView);
        SpaceAdsSecondPage = rootView.findViewById(R.id.SpaceAdsSecondPage);
        textGoMarketSecondPage = rootView.findViewById(R.id.textGoMarketSecondPage);
        PrivacyClick = rootView.findViewById(R.id.PrivacyClick);
        rcvMain = rootView.findViewById(R.id.rcvMain);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySecongPageBinding inflate(@NonNull LayoutInflater inflater) {
        // The cast needs the layout's root element to be a FrameLayout. With a null parent, the
        // root's own XML layout params are dropped.
        return new ActivitySecongPageBinding(
                (FrameLayout) inflater.inflate(R.layout.activity_secong_page, null, false));
    }
}
