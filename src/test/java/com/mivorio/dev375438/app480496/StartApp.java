package com.mivorio.dev375438.app480496;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import example.wallpapers.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would, with Robolectric as its host and the wallpaper host stand-in
 * running: the launcher, then each activity that the previous one starts. Each screen is saved
 * as target/screen-N-Name.png. Not a test; run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Log lines go to standard output so the run shows them.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        WallpaperHost.start();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.mivorio.dev375438.app480496", MainActivity.class.getName());
            // Each started intent becomes the next screen; the loop ends when an activity starts
            // nothing.
            for (int screen = 1; intent != null; screen++) {
                // asSubclass throws if the named class is not an Activity.
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                View root = activity.getWindow().getDecorView();
                // createBitmap throws if the decor view has a width or height of 0.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                // A frame every 100 ms for 3 s, as a display would draw them (Glide cross-fades).
                for (int i = 0; i < 30; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    // Real sleep lets Glide's background threads progress while looper time moves
                    // on.
                    Thread.sleep(100);
                    root.draw(new Canvas(bitmap));
                }
                // For example target/screen-2-SecongPage.png; FileOutputStream fails if the target
                // folder does not exist.
                String name = "target/screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png";
                try (FileOutputStream out = new FileOutputStream(name)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Saved " + name);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            // Stopped even when a screen throws.
            WallpaperHost.stop();
        }
    }
}
