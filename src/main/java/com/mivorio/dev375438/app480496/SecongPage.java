/*
 * Shows a three-column grid of 72 wallpaper image URLs, with a sticky Yandex banner, a rate-app
 * prompt, a Play Store developer link and a link to InfoPage. The banner is created only after the
 * ad container's first layout, so its width is known. Interstitial ads live in static fields on
 * MainActivity: showInterstitial bumps a shared click counter and, on every second call, shows the
 * shared ad and starts a new load. reloadInterstitialAds installs a loader bound to this activity,
 * and onDestroy clears that shared loader again.
 */
package com.mivorio.dev375438.app480496;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.mivorio.dev375438.app480496.databinding.ActivitySecongPageBinding;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;

public class SecongPage extends AppCompatActivity {

    /**
     * Stays null until the container's first global layout calls loadBannerAd, which is why
     * onDestroy and the banner's load callback both check it before destroying.
     */
    private BannerAdView mediation_banner_yandex = null;
    private ActivitySecongPageBinding mBinding;

    /**
     * Filled once in onCreate and passed to RecyclerViewAdapter; the initializer runs per
     * instance, so a recreated activity starts from an empty list before refilling.
     */
    ArrayList<String> imgArrylist = new ArrayList<>();

    public SecongPage() {
        super(R.layout.activity_wallpaer_pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivitySecongPageBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // Set on the window flag.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // With decor fitting turned off, content draws under the system bars, so the top text view
        // is padded by the status-bar height and the bottom frame by the navigation-bar height;
        // the insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.getRoot(), (v, insets) -> {

            Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            mBinding.textMore1.setPadding(0, systemBarsInsets.top, 0, 0);
            mBinding.frame1.setPadding(0, 0, 0, systemBarsInsets.bottom);

            return insets;
        });

        // The container's width is 0 until it is laid out, so the banner is sized and loaded on
        // the first global layout; the listener removes itself first so repeated layout passes do
        // not load it again.
        mBinding.adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBinding.adContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mediation_banner_yandex = loadBannerAd(getAdSize());
            }
        });

        // Ad in the second page
        mBinding.SpaceAdsSecondPage.getLayoutParams().height = getAdSize().getHeightInPixels(this);
        // The spacer height set above comes from getAdSize before layout, when the container width
        // is still 0, so it is computed from the full screen width; requestLayout applies the new
        // height.
        mBinding.SpaceAdsSecondPage.requestLayout();


        // monitor records this launch, and showRateDialogIfMeetsConditions then shows the dialog
        // only once the configured thresholds are met: no install-day wait, three launches and a
        // one-day reminder interval.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        // The pressed button's id is only logged; nothing branches on it.
                        Log.d(SecongPage.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();

        AppRate.showRateDialogIfMeetsConditions(this);


        // Open the developer page in the Play Store
        mBinding.textGoMarketSecondPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goMarket = new Intent(Intent.ACTION_VIEW);
                goMarket.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Dev"));
                // Setting the package limits the intent to the Play Store app; if that app is
                // absent, no activity matches and startActivity throws ActivityNotFoundException.
                goMarket.setPackage("com.android.vending");
                startActivity(goMarket);
            }
        });

        // Go to the Privacy Policy Page
        mBinding.PrivacyClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecongPage.this, InfoPage.class));
            }
        });


        //gridview adapter

        imgArrylist.add("https://wallpapers.example/beach/beach1.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach2.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach3.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach4.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach5.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach6.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach7.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach8.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach9.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach10.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach11.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach12.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach13.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach14.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach15.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach16.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach17.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach18.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach19.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach20.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach21.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach22.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach23.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach24.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach25.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach26.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach27.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach28.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach29.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach30.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach31.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach32.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach33.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach34.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach35.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach36.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach37.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach38.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach39.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach40.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach41.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach42.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach43.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach44.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach45.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach46.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach47.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach48.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach49.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach50.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach51.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach52.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach53.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach54.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach55.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach56.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach57.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach58.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach59.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach60.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach61.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach62.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach63.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach64.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach65.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach66.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach67.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach68.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach69.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach70.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach71.jpg");
        imgArrylist.add("https://wallpapers.example/beach/beach72.jpg");

        // Three columns over the 72 URLs gives 24 rows.
        mBinding.rcvMain.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(SecongPage.this, imgArrylist);
        mBinding.rcvMain.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // The banner exists only if the container finished its first layout; if the activity is
        // destroyed earlier, the field is still null and nothing needs destroying.
        if (mediation_banner_yandex != null) {
            mediation_banner_yandex.destroy();
        }
        // The shared loader may be bound to this activity; a later even tap creates a new one.
        MainActivity.mInterstitialAdLoader = null;
        super.onDestroy();
    }

    /**
     * The counter is static on MainActivity, so calls from every screen that uses it share one
     * count. For example, a counter of 3 becomes 4, 4 % 2 == 0, so a loaded ad is shown and a
     * reload starts even if no ad was ready. Odd counts do nothing.
     */
    public void showInterstitial() {
        MainActivity.clickCounterAd++;

        if (MainActivity.clickCounterAd % 2 == 0) {
            if (MainActivity.mInterstitialAd != null) {
                MainActivity.mInterstitialAd.show(this);
            }

            reloadInterstitialAds(); // 新しい広告を読み込む
        }
    }

    /**
     * This replaces the shared loader in MainActivity with one bound to this activity, until this
     * activity is destroyed. Its listener stores any loaded ad in the shared field, so the next
     * eligible click on any screen can show it.
     */
    public void reloadInterstitialAds() {
        // アクティビティがすでに破棄されていないか確認
        if (!isDestroyed()) {
            MainActivity.mInterstitialAdLoader = new InterstitialAdLoader(this);
            MainActivity.mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // The static field is overwritten by each successful load, so whichever screen
                    // next reaches an even count shows this ad.
                    MainActivity.mInterstitialAd = interstitialAd;
                    Log.e("CheckAds", "InterstitialAD is loaded on SecongPage");
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    Log.e("CheckAds", "Failed to load interstitial ad: " + adRequestError.getDescription());
                }
            });

            loadInterstitialAd(); // 広告をロード
        } else {
            // On a destroyed activity the shared loader is left as it is, which after onDestroy
            // here means null.
            Log.e("CheckAds", "SecongPage is destroyed, not loading the interstitial ad");
        }
    }

    public void loadInterstitialAd(){
        // The loader is null before any reload, or after a SecongPage onDestroy has cleared it;
        // then no request is sent. The request uses the interstitial ad unit id from string
        // resources.
        if(MainActivity.mInterstitialAdLoader != null) {
            AdRequestConfiguration adRequestConfiguration =
                    new AdRequestConfiguration.Builder(getResources().getString(R.string.Interstitial_Ad_Unit_ID)).build();
            MainActivity.mInterstitialAdLoader.loadAd(adRequestConfiguration);
        }

    }

    /**
     * リクエストするバナー広告サイズを決める
     */
    private BannerAdSize getAdSize() {

        // Converts the container width from pixels to dp for the sticky size. For example, 1080 px
        // at density 2.75 is 392.7, rounded to 393 dp. Before layout, the width is 0 and the
        // screen width is used instead.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float widthPixels = mBinding.adContainerView.getWidth();
        if (widthPixels == 0) {
            widthPixels = displayMetrics.widthPixels;
        }
        float density = displayMetrics.density;
        int adWidth = Math.round(widthPixels / density);

        return BannerAdSize.stickySize(this, adWidth);
    }

    /**
     * バナー広告のロードとイベントのリスナーを設定する
     */
    private BannerAdView loadBannerAd(BannerAdSize mAdSize) {
        // The container from the binding is itself the banner view, so the returned object is the
        // same view that onDestroy destroys.
        BannerAdView mAdView = mBinding.adContainerView;
        mAdView.setAdSize(mAdSize);
        mAdView.setAdUnitId(getResources().getString(R.string.Banner_Ad_Unit_ID));
        mAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // A load can finish after the activity is gone; in that case the stored banner is
                // destroyed here, because onDestroy has already run.
                if (isDestroyed() && mediation_banner_yandex != null) {
                    mediation_banner_yandex.destroy();
                }
            }

            // This callback and the ones below do nothing, so a failed load leaves the container
            // empty and no retry is made.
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

        // The load starts with a default request that has no extra targeting.
        mAdView.loadAd(new AdRequest.Builder().build());
        return mAdView;
    }
}
