/*
 * Robolectric tests of MainActivity's browser page, driven through the shadow of the static
 * BookmarkFragment.webView. They cover the finished-page and icon callbacks, keyboard and voice
 * search URLs, the erase button, the settings switches and their persistence across a relaunch,
 * refresh, the order of back-button handling, and the bar and progress toggles. Loads are observed
 * through the shadow's last loaded URL and its reload and goBack counters instead of real network
 * traffic, and each test starts from a fresh Launcher.launch().
 */
package com.miberen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.BCBrowserPro.R;
import com.miberen.fragments.BookmarkFragment;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * Reads whichever WebView the latest launch stored in the static field.
     */
    private static String lastUrl() {
        return shadowOf(BookmarkFragment.webView).getLastLoadedUrl().trim();
    }

    @Test
    public void finishedPageFillsFieldAndBookmarkButtonAndReceivedIconShows() {
        MainActivity main = Launcher.launch();
        Launcher.finishPage("https://example.com/a");
        // A finished page writes its URL into the search field and the static page URL and title;
        // the empty bookmark button shows because the URL is not saved yet.
        assertEquals("https://example.com/a", ((EditText) main.findViewById(R.id.input)).getText().toString());
        assertEquals("https://example.com/a", MainActivity.pageUrl);
        assertEquals(BookmarkFragment.webView.getTitle(), MainActivity.pageTitle);
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.bookmark_offf));

        ImageView webImage = main.findViewById(R.id.web_image);
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        WebView web = BookmarkFragment.webView;
        // The callback is invoked directly on the WebChromeClient the fragment registered.
        shadowOf(web).getWebChromeClient().onReceivedIcon(web, icon);
        assertSame(icon, ((BitmapDrawable) webImage.getDrawable()).getBitmap());
        // A null icon must leave the earlier bitmap in place.
        shadowOf(web).getWebChromeClient().onReceivedIcon(web, null);
        assertSame(icon, ((BitmapDrawable) webImage.getDrawable()).getBitmap());
    }

    @Test
    public void keyboardSearchLoadsEncodedGoogleQuery() {
        MainActivity main = Launcher.launch();
        EditText field = main.findViewById(R.id.input);
        field.setText("a b&c");
        // Worked example: the space is encoded as %20 and the ampersand as %26, so "a b&c" becomes
        // q=a%20b%26c; the next assertion decodes it back.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://www.google.com/search?q=a%20b%26c", lastUrl());
        assertEquals("a b&c", Uri.parse(lastUrl()).getQueryParameter("q"));
    }

    @Test
    public void eraseEmptiesFieldAndHidesButtons() {
        MainActivity main = Launcher.launch();
        EditText field = main.findViewById(R.id.input);
        field.setText("news");
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.erase));
        main.findViewById(R.id.erase).performClick();
        assertEquals("", field.getText().toString());
        // Erase goes INVISIBLE, keeping its space, while both bookmark buttons go GONE.
        assertEquals(View.INVISIBLE, Launcher.visibility(main, R.id.erase));
        assertEquals(View.GONE, Launcher.visibility(main, R.id.bookmark_offf));
        assertEquals(View.GONE, Launcher.visibility(main, R.id.bookmark_on));
    }

    @Test
    public void voiceSearchListensSearchesAndResetsMic() {
        MainActivity main = Launcher.launch();
        // After a pause and resume, the latest SpeechRecognizer must still be alive; it is the one
        // that receives the results below.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertFalse(recognizer.isDestroyed());
        main.findViewById(R.id.audio_recognizer_off).performClick();
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.audio_recognizer_on));
        // A bundle without RESULTS_RECOGNITION leaves the field unchanged.
        recognizer.triggerOnPartialResults(new Bundle());
        assertEquals("", ((EditText) main.findViewById(R.id.input)).getText().toString());
        Bundle partial = new Bundle();
        // Of two candidates only the first, "red fox", is used, and it is searched as q=red%20fox.
        partial.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("red fox", "bed fox")));
        recognizer.triggerOnPartialResults(partial);
        assertEquals("red fox", ((EditText) main.findViewById(R.id.input)).getText().toString());
        assertEquals("https://www.google.com/search?q=red%20fox", lastUrl());
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.audio_recognizer_off));
        assertEquals(View.GONE, Launcher.visibility(main, R.id.audio_recognizer_on));

        main.findViewById(R.id.audio_recognizer_off).performClick();
        // An error resets the mic icons just as a result does.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.audio_recognizer_off));
        assertEquals(View.GONE, Launcher.visibility(main, R.id.audio_recognizer_on));
    }

    @Test
    public void settingsChangePageAtOnceAndAreAppliedOnNextStart() {
        MainActivity main = Launcher.launch();
        WebView web = BookmarkFragment.webView;
        String defaultAgent = web.getSettings().getUserAgentString();
        // Every switch starts from its default, so each toggle turns its setting the other way.
        for (int id : new int[]{R.id.ZCToggle, R.id.DMToggle, R.id.RLToggle, R.id.SRLToggle, R.id.BRToggle}) {
            ((SwitchButton) main.findViewById(id)).toggle();
            Launcher.idle(2000);
        }
        assertTrue(web.getSettings().getBuiltInZoomControls());
        assertNotEquals(defaultAgent, web.getSettings().getUserAgentString());
        // Exactly one reload, matching enableDesktopMode, the only enabling method in
        // BookmarkFragment that reloads.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // The WebView's parent is the SwipeRefreshLayout, so its enabled flag reflects the swipe
        // setting.
        assertFalse(((SwipeRefreshLayout) web.getParent()).isEnabled());
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.RefreshPage));
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/", null);
        // With the refresh logo turned off, a page start leaves the progress overlay hidden.
        assertEquals(View.GONE, Launcher.visibility(main, R.id.RelWebProgress));

        // A second launch builds a new fragment that reads the saved preferences, so every change
        // must survive it.
        MainActivity again = Launcher.launch();
        WebView web2 = BookmarkFragment.webView;
        assertTrue(web2.getSettings().getBuiltInZoomControls());
        assertNotEquals(defaultAgent, web2.getSettings().getUserAgentString());
        assertFalse(((SwipeRefreshLayout) web2.getParent()).isEnabled());
        assertEquals(View.VISIBLE, Launcher.visibility(again, R.id.RefreshPage));
        // The switch itself is restored from preferences, not only the WebView setting.
        assertTrue(((SwitchButton) again.findViewById(R.id.DMToggle)).isChecked());
        shadowOf(web2).getWebViewClient().onPageStarted(web2, "https://example.com/", null);
        assertEquals(View.GONE, Launcher.visibility(again, R.id.RelWebProgress));

        ((SwitchButton) again.findViewById(R.id.DMToggle)).toggle();
        ((SwitchButton) again.findViewById(R.id.SRLToggle)).toggle();
        Launcher.idle(2000);
        // Turning desktop mode off passes null, which brings back exactly the original default
        // agent.
        assertEquals(defaultAgent, web2.getSettings().getUserAgentString());
        assertTrue(((SwipeRefreshLayout) web2.getParent()).isEnabled());
    }

    @Test
    public void refreshButtonReloadsPage() {
        MainActivity main = Launcher.launch();
        main.findViewById(R.id.RefreshPage).performClick();
        // Each launch has a new WebView whose counter starts at zero, so one click gives exactly
        // one reload.
        assertEquals(1, shadowOf(BookmarkFragment.webView).getReloadInvocations());
    }

    @Test
    public void backClosesDrawerThenGoesBackThenAsksToExit() {
        MainActivity main = Launcher.launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.OpenNavMenu).performClick();
        Launcher.settle(drawer);
        // The first back press only closes the open drawer: no navigation and no exit dashboard.
        main.onBackPressed();
        Launcher.settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.GONE, Launcher.visibility(main, R.id.DashBoard_Rel2));

        shadowOf(BookmarkFragment.webView).setCanGoBack(true);
        main.onBackPressed();
        // With page history available, back calls goBack once and still shows no dashboard.
        assertEquals(1, shadowOf(BookmarkFragment.webView).getGoBackInvocations());
        assertEquals(View.GONE, Launcher.visibility(main, R.id.DashBoard_Rel2));

        shadowOf(BookmarkFragment.webView).setCanGoBack(false);
        main.onBackPressed();
        // At the first page, back shows DashBoard_Rel2 through showRateDashboard2.
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.DashBoard_Rel2));
        main.findViewById(R.id.NoRateBtn2).performClick();
        Launcher.idle(500);
        assertEquals(View.GONE, Launcher.visibility(main, R.id.DashBoard_Rel2));
        // No hides the dashboard within 500 ms and keeps the activity running.
        assertFalse(main.isFinishing());

        main.onBackPressed();
        main.findViewById(R.id.YesRateBtn2).performClick();
        Launcher.idle(1000);
        // Yes finishes the activity within 1000 ms.
        assertTrue(main.isFinishing());
    }

    @Test
    public void webChromeCallsShowAndHideBarsAndProgress() {
        MainActivity main = Launcher.launch();
        // hideWebUi sets the bars and the ad view to GONE, whereas hideTopBar below uses
        // INVISIBLE, keeping the top bar's space.
        main.hideWebUi();
        assertEquals(View.GONE, Launcher.visibility(main, R.id.MyActionBar));
        assertEquals(View.GONE, Launcher.visibility(main, R.id.BottomNavigation));
        assertEquals(View.GONE, Launcher.visibility(main, R.id.adView));
        main.showWebUi();
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.MyActionBar));
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.BottomNavigation));
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.adView));
        main.hideTopBar();
        assertEquals(View.INVISIBLE, Launcher.visibility(main, R.id.MyActionBar));
        main.showTopBar();
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.MyActionBar));

        WebView web = BookmarkFragment.webView;
        // The refresh logo is on by default, so a page start shows the progress overlay, which is
        // gone again after 1000 ms.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/", null);
        assertEquals(View.VISIBLE, Launcher.visibility(main, R.id.RelWebProgress));
        Launcher.idle(1000);
        assertEquals(View.GONE, Launcher.visibility(main, R.id.RelWebProgress));
    }
}
