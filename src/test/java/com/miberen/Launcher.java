package com.miberen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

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
        return main;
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

    /** Loads a URL in the browser page and lets the page finish, as the WebView reports it. */
    static void finishPage(String url) {
        WebView webView = BookmarkFragment.webView;
        webView.loadUrl(url);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        idle(0);
    }
}
