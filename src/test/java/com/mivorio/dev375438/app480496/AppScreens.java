package com.mivorio.dev375438.app480496;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;

import com.gun0912.tedpermission.provider.TedPermissionProvider;

import example.wallpapers.WallpaperHost;
import hotchemi.android.rate.AppRate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app from its launcher, with the wallpaper host stand-in serving the images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppScreens {

    @AfterClass
    public static void stopHost() {
        // Runs once per test class, after all its tests.
        WallpaperHost.stop();
    }

    @Before
    public void freshProcess() throws Exception {
        // Started inside the test, once Robolectric has installed its security provider.
        WallpaperHost.start();
        // Static fields outlive activities in one JVM, so each test resets them, or counters and
        // ads would carry over between tests.
        MainActivity.clickCounterAd = 0;
        MainActivity.mInterstitialAd = null;
        MainActivity.mInterstitialAdLoader = null;
        // Clearing AppRate's singleton makes each test start from a new instance.
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
        ShadowLog.clear();
        // Glide keeps one process-wide instance; tearing it down drops the requests and caches of
        // earlier tests.
        Glide.tearDown();
        // Android creates the manifest's providers when the process starts; Robolectric does not.
        Robolectric.setupContentProvider(TedPermissionProvider.class,
                "com.mivorio.dev375438.app480496.tedpermissionprovider");
    }

    /** Launches MainActivity and the grid that it starts. */
    static SecongPage launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records the started intent instead of launching it, so the grid is built
        // here from that intent.
        Intent grid = shadowOf(main).getNextStartedActivity();
        assertEquals(SecongPage.class.getName(), grid.getComponent().getClassName());
        return Robolectric.buildActivity(SecongPage.class, grid).setup().get();
    }

    /** Taps a grid cell and opens the pager with the intent that the tap started. */
    static WallpaerPagerActivity openPager(SecongPage grid, int position) {
        RecyclerView cells = grid.findViewById(R.id.rcvMain);
        // The holder at position must already be laid out, or findViewHolderForAdapterPosition
        // gives null.
        cells.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent pager = shadowOf(grid).getNextStartedActivity();
        return Robolectric.buildActivity(WallpaerPagerActivity.class, pager).setup().get();
    }

    /** Runs the main looper, letting background threads work, until done or 10 s have passed. */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // 100 rounds: looper time moves 100 ms per round, and the sleep gives background threads
        // real time to work.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** Whether Glide's request into this view has finished with its image. */
    static boolean loaded(ImageView view) {
        // Glide keeps its request in this tag; with no request yet the tag is null and the result
        // is false.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return request instanceof Request && ((Request) request).isComplete();
    }

    static long logged(String tag, String message) {
        // Matches by prefix, so "shown" counts every message that starts with it.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(message)).count();
    }
}
