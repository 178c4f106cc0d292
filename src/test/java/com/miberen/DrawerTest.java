/*
 * Robolectric tests of the navigation drawer and popup menu. Items are fired through the
 * NavigationView's menu, and their effects are checked as overlay visibility or as the Intents the
 * activity started. The tests cover the about, contact, share, rate, settings and home items and
 * the download popup entry, including the permission gate on calling and the one-second delay
 * before the store opens.
 */
package com.miberen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.BCBrowserPro.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * The six drawer items whose visibility is checked on a fresh launch.
     */
    private static final int[] ITEMS = {R.id.nav_home, R.id.nav_about, R.id.nav_contact, R.id.nav_share, R.id.nav_rate, R.id.nav_settings};

    /**
     * Fires the item's action through the menu without opening the drawer.
     */
    private static void select(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        Launcher.idle(0);
    }

    @Test
    public void everyItemWhoseSwitchIsOnShows() {
        // With default preferences every item in ITEMS is visible.
        Menu menu = ((NavigationView) Launcher.launch().findViewById(R.id.nav_view)).getMenu();
        for (int id : ITEMS) {
            assertTrue(menu.findItem(id).isVisible());
        }
    }

    @Test
    public void aboutSlidesInAloneAndBackButtonHidesIt() {
        MainActivity main = Launcher.launch();
        // Contact is opened first to check that About replaces it instead of stacking on top of
        // it.
        select(main, R.id.nav_contact);
        select(main, R.id.nav_about);
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.RelAbout01));
        assertEquals(View.GONE, Launcher.visibility(main, R.id.RelContact01));
        // The top bar goes INVISIBLE while the about page shows and comes back after its back
        // button.
        assertEquals(View.INVISIBLE, Launcher.visibility(main, R.id.MyActionBar));
        main.findViewById(R.id.AboutBackBtn).performClick();
        assertEquals(View.GONE, Launcher.visibility(main, R.id.RelAbout01));
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.MyActionBar));
    }

    @Test
    public void contactButtonsOpenCallMailAndMapForShownDetails() {
        MainActivity main = Launcher.launch();
        select(main, R.id.nav_contact);
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.RelContact01));
        String phone = main.getString(R.string.contact_phone);
        String address = main.getString(R.string.contact_address);

        main.findViewById(R.id.ContactPhoneBtn).performClick();
        // Without CALL_PHONE the phone button starts nothing; once the permission is granted it
        // starts ACTION_CALL with "tel:" plus the shown number.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.ContactPhoneBtn).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());

        main.findViewById(R.id.ContactEmailBtn).performClick();
        // The mail Intent arrives wrapped in a chooser, so it is read from EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(main.getString(R.string.contact_email), mail.getData().getSchemeSpecificPart());

        main.findViewById(R.id.ContactAddressBtn).performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The address is passed as the daddr query parameter of a view URI.
        assertEquals(address, map.getData().getQueryParameter("daddr"));

        main.findViewById(R.id.ContactBackBtn).performClick();
        assertEquals(View.GONE, Launcher.visibility(main, R.id.RelContact01));
    }

    @Test
    public void shareOpensChooserWithAppTextAndStoreLink() {
        MainActivity main = Launcher.launch();
        select(main, R.id.nav_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The share text is the app name, ". ", the you_c_d string, and ends with a store link
        // built from the package name.
        assertTrue(text.startsWith(main.getString(R.string.app_name) + ". " + main.getString(R.string.you_c_d)));
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=" + main.getPackageName()));
    }

    @Test
    public void rateYesOpensStoreAfterOneSecondAndNoHidesDashboard() {
        MainActivity main = Launcher.launch();
        select(main, R.id.nav_rate);
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.DashBoard_Rel));
        main.findViewById(R.id.YesRateBtn).performClick();
        Launcher.idle(900);
        // At 900 ms no Intent has started; after 100 ms more, at 1000 ms, the market URI opens.
        assertNull(shadowOf(main).getNextStartedActivity());
        Launcher.idle(100);
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        // By 1500 ms the dashboard has hidden as well.
        Launcher.idle(500);
        assertEquals(View.GONE, Launcher.visibility(main, R.id.DashBoard_Rel));

        select(main, R.id.nav_rate);
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.DashBoard_Rel));
        main.findViewById(R.id.NoRateBtn).performClick();
        Launcher.idle(500);
        assertEquals(View.GONE, Launcher.visibility(main, R.id.DashBoard_Rel));
    }

    @Test
    public void settingsPageHidesPagerUntilBackButton() {
        MainActivity main = Launcher.launch();
        select(main, R.id.nav_settings);
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.Rel_Settings));
        // The settings page and the pager are exclusive: one is GONE while the other shows.
        assertEquals(View.GONE, Launcher.visibility(main, R.id.pager));
        main.findViewById(R.id.WebSettingsBackBtn).performClick();
        assertEquals(View.GONE, Launcher.visibility(main, R.id.Rel_Settings));
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.pager));
    }

    @Test
    public void homeHidesOverlaysAndRebuildsPager() {
        MainActivity main = Launcher.launch();
        ViewPager pager = main.findViewById(R.id.pager);
        Object adapter = pager.getAdapter();
        select(main, R.id.nav_settings);
        main.findViewById(R.id.WebHomePage).performClick();
        Launcher.idle(500);
        assertEquals(View.GONE, Launcher.visibility(main, R.id.Rel_Settings));
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.pager));
        // The home button on the settings page brings the pager back with a new adapter instance,
        // so its pages are rebuilt rather than reused.
        assertNotSame(adapter, pager.getAdapter());

        select(main, R.id.nav_about);
        select(main, R.id.nav_home);
        // Home from the drawer also closes the about page.
        assertEquals(View.GONE, Launcher.visibility(main, R.id.RelAbout01));
    }

    @Test
    public void downloadItemOpensSystemDownloads() {
        Intent intent = Launcher.choosePopupItem(Launcher.launch(), R.id.download);
        // The popup's download item opens the system downloads view.
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, intent.getAction());
    }
}
