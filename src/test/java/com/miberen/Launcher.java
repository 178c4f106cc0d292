package com.miberen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.webkit.WebView;

import com.BCBrowserPro.R;
import com.miberen.Intro.SplashActivity;
import com.miberen.fragments.BookmarkFragment;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the app as the launcher does: SplashActivity, then the MainActivity it opens.
 */
final class Launcher {
    private Launcher() {
    }

    static MainActivity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        idle(0);
        shadowOf(main).clearNextStartedActivities(); // the microphone permission request
        return main;
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets a sliding drawer finish: the host draws no frames, so the slide is stepped here. */
    static void settle(View view) {
        idle(1000);
        view.computeScroll();
        idle(0);
    }

    /** Opens the main screen's popup menu from its button, taps the item and returns what it started. */
    static Intent choosePopupItem(MainActivity main, int itemId) {
        main.findViewById(R.id.ShowPopup).performClick();
        idle(0);
        ListView list = findList(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Loads a URL in the browser page and lets the page finish, as the WebView reports it. */
    static void finishPage(String url) {
        WebView webView = BookmarkFragment.webView;
        webView.loadUrl(url);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        idle(0);
    }
}
