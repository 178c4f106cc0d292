package com.miberen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.BCBrowserPro.R;
import com.miberen.Intro.SplashActivity;
import com.miberen.fragments.BookmarkFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.MyActionBar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.BottomNavigation).getVisibility());
        assertNotNull(main.findViewById(R.id.nav_view));
        assertEquals(BookmarkFragment.START_PAGE, shadowOf(BookmarkFragment.webView).getLastLoadedUrl());
    }
}
