/*
 * Runs the block-list screen and the tutorial screen under Robolectric with native graphics, then
 * has save let queued main-looper work finish, draw the window into a bitmap and write it to disk.
 * Each test passes save a fully created, started and resumed activity, so save only waits, renders
 * and writes.
 */
package com.unknownphone.callblocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.unknownphone.callblocker.tutorial_other.OtherTutorialActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app's two screens under Robolectric and saves a PNG of each into target/screens/.
 * Not part of the default test run: mvn -B test -Dtest=LaunchScreens
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreens {

    @Test
    public void blockList() throws IOException {
        save(Robolectric.setupActivity(MainActivity.class), "block_list.png");
    }

    @Test
    public void tutorial() throws IOException {
        save(Robolectric.setupActivity(OtherTutorialActivity.class), "tutorial.png");
    }

    private static void save(Activity activity, String name) throws IOException {
        // Twenty steps of 50 ms move the main looper's clock one simulated second ahead; this is a
        // fixed wait and checks for no particular state.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View root = activity.getWindow().getDecorView();
        // A decor view with zero width or height at this point makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
