/*
 * Starts the app as a device launcher would, drawing the main screen's window into a bitmap and
 * writing it to target/main-screen.png. The splash screen is idled for a second so that it starts
 * MainActivity, and the intent it sent is then used to build that activity.
 */
package com.miberen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way a launcher does and saves a picture of the main screen (see README).
 * Not named like a test, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.BCBrowserPro");
        // The package manager looks up the activity declared for MAIN with category LAUNCHER in
        // this package, and if none matches, reading activityInfo throws a NullPointerException.
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        // asSubclass throws a ClassCastException if the resolved class is not an Activity.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        // Two seconds of main-looper time let the main screen's delayed work run before it is
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View screen = main.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, and a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/main-screen.png").getAbsoluteFile();
        // Try-with-resources closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // For PNG, which is lossless, the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved to " + file);
    }
}
