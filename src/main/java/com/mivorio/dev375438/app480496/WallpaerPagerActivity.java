/*
 * Shows wallpapers full screen in a pager, using the URL list and start index passed in the intent
 * extras "list" and "pos". A sticky Yandex banner is loaded after the container's first layout,
 * and a spacer is sized to the banner height. It also provides a Play Store developer link and a
 * back control. onDestroy destroys the banner and shuts down the pager adapter's executor.
 */
package com.mivorio.dev375438.app480496;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.mivorio.dev375438.app480496.databinding.ActivityWallpaerPagerBinding;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.ArrayList;

public class WallpaerPagerActivity extends AppCompatActivity {

    private BannerAdView mediation_banner_yandex = null;
    private ActivityWallpaerPagerBinding mBinding;
    /**
     * Replaced in onCreate by the intent's "list" extra; if that extra is missing,
     * getStringArrayListExtra returns null and the adapter receives null.
     */
    ArrayList<String> allImageList = new ArrayList<>();
    int pos;

    public WallpaerPagerActivity() {
        super(R.layout.activity_wallpaer_pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityWallpaerPagerBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // Set on the window flag.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Drawing edge to edge, so the top text view is padded by the status-bar height and the
        // bottom frame by the navigation-bar height; the insets pass on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.getRoot(), (v, insets) -> {

            Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            mBinding.textMore2.setPadding(0, systemBarsInsets.top, 0, 0);
            mBinding.frame2.setPadding(0, 0, 0, systemBarsInsets.bottom);

           return insets;
        });

        // Waits for the first layout so getAdSize sees the real container width; removing the
        // listener first keeps the banner from loading on every layout pass.
        mBinding.adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBinding.adContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mediation_banner_yandex = loadBannerAd(getAdSize());
            }
        });

        // ad in the full screen page
        mBinding.spaceAdFullWallpaper.getLayoutParams().height = getAdSize().getHeightInPixels(this);
        // This spacer height was computed before layout, so it is based on the screen width rather
        // than the container width.
        mBinding.spaceAdFullWallpaper.requestLayout();


        // Defaults to page 0 when the caller passes no index.
        pos = getIntent().getIntExtra("pos",0);

        allImageList = getIntent().getStringArrayListExtra("list");

        //initializing the ViewPager and Adapter
        PagerAdapter adapter = new PagerAdapter(this, allImageList);
        mBinding.viewPager.setAdapter(adapter); //Set adapter to viewpager
        mBinding.viewPager.setCurrentItem(pos); //Setting current item of viewpager to pos

        //Open the developer page in the Play Store
        mBinding.textButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goMarket = new Intent(Intent.ACTION_VIEW);
                goMarket.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Dev"));
                goMarket.setPackage("com.android.vending");
                startActivity(goMarket);
            }
        });

        //back button
        mBinding.linerImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so it behaves like the system Back action.
                onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        if (mediation_banner_yandex != null) {
            mediation_banner_yandex.destroy();
        }
        ((PagerAdapter) mBinding.viewPager.getAdapter()).executorService.shutdown();
        super.onDestroy();
    }

    /**
     * リクエストするバナー広告サイズを決める
     */
    private BannerAdSize getAdSize() {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float widthPixels = mBinding.adContainerView.getWidth();
        if (widthPixels == 0) {
            widthPixels = displayMetrics.widthPixels;
        }
        float density = displayMetrics.density;
        // Converts pixels to dp. For example, 720 px at density 2.0 gives 360 dp.
        int adWidth = Math.round(widthPixels / density);

        return BannerAdSize.stickySize(this, adWidth);
    }

    /**
     * バナー広告のロードとイベントのリスナーを設定する
     */
    private BannerAdView loadBannerAd(BannerAdSize mAdSize) {
        BannerAdView mAdView = mBinding.adContainerView;
        mAdView.setAdSize(mAdSize);
        mAdView.setAdUnitId(getResources().getString(R.string.Banner_Ad_Unit_ID));
        mAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // When a load completes after destruction, the banner is destroyed here because
                // onDestroy has already passed.
                if (isDestroyed() && mediation_banner_yandex != null) {
                    mediation_banner_yandex.destroy();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }

            @Override
            public void onLeftApplication() {
            }
        });

        mAdView.loadAd(new AdRequest.Builder().build());
        return mAdView;
    }

}
