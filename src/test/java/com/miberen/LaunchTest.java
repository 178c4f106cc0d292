/*
 * Checks under Robolectric that starting the app through its splash screen with Launcher.launch
 * opens the main screen in its expected state, and that the offline notice restarts the app
 * through the splash screen. The second test switches the default network off before launching, so
 * that launch already sees no connection.
 */
package com.miberen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.BCBrowserPro.R;
import com.miberen.Intro.SplashActivity;
import com.miberen.fragments.BookmarkFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensMainScreenWithBarsPagerAndDrawer() {
        MainActivity main = Launcher.launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.MyActionBar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.BottomNavigation).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.Rel_Network).getVisibility());
        // INVISIBLE rather than GONE: the refresh view is hidden but still keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.RefreshPage).getVisibility());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof BookmarkFragment);
        // BookmarkFragment.webView is static, so it holds the page the fragment just created, and
        // its shadow records the last URL loaded.
        assertEquals(BookmarkFragment.START_PAGE, shadowOf(BookmarkFragment.webView).getLastLoadedUrl());
        main.findViewById(R.id.OpenNavMenu).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Without settling, the drawer would still be mid-slide when it is checked, and
        // isDrawerOpen would report false.
        Launcher.settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void offlineNoticeRestartsThroughSplash() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadowed ConnectivityManager now reports no active default network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        MainActivity main = Launcher.launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.Rel_Network).getVisibility());
        main.findViewById(R.id.Network_Button).performClick();
        // Robolectric does not really start activities, so the restart is read from the shadow's
        // record of the next started intent.
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
