/*
 * Owns the browser WebView and bridges its callbacks into MainActivity's static fields and the
 * history store. onCreateView must run before any other method here, since it assigns the static
 * webView and the swipeRefresh that they all use. Preferences are read once at creation to set
 * zoom, user agent, the refresh-logo flag and swipe-to-refresh; the enable/disable methods later
 * change the same settings on the live view, with only the desktop-mode pair reloading the page.
 */
package com.miberen.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.BCBrowserPro.R;
import com.miberen.MainActivity;
import com.miberen.data.local.AppDataHelper;

/**
 * The browser page at position 0 of the pager. Its page events feed MainActivity's search field,
 * page URL, title and site icon, and each finished page goes into the history.
 */
public class BookmarkFragment extends Fragment {
    public static final String START_PAGE = "https://www.google.com/";
    static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";
    /**
     * Static, so MainActivity and the tests reach the current page; each onCreateView replaces it
     * with the newest view.
     */
    public static WebView webView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set from preferences at creation and later by enableRefreshLogo/disableRefreshLogo; it only
     * decides whether a page start shows MainActivity's progress overlay.
     */
    private boolean refreshLogo;
    private AppDataHelper history;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark, container, false);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        webView = view.findViewById(R.id.webView);
        history = new AppDataHelper(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Casts the host to MainActivity, so this fragment works only inside that
                // activity.
                if (refreshLogo) {
                    ((MainActivity) getActivity()).showWebProgress();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends the pull-to-refresh spinner whether or not the load came from a swipe.
                swipeRefresh.setRefreshing(false);
                MainActivity.pageUrl = url;
                MainActivity.pageTitle = view.getTitle();
                MainActivity.searchField.setText(url);
                // Every onPageFinished call adds a row, so reloading the same page stores it
                // again.
                history.addVisit(view.getTitle(), url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                // A null icon keeps the previous site image.
                if (icon != null) {
                    MainActivity.webImage.setImageBitmap(icon);
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPage();
            }
        });

        // Defaults when a key is unset: zoom controls off, desktop mode off, refresh logo on,
        // swipe refresh on.
        SharedPreferences prefs = inflater.getContext().getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE);
        webView.getSettings().setBuiltInZoomControls(prefs.getBoolean("ZoomControl", false));
        // At startup only the desktop string is ever set; otherwise the WebView keeps its default
        // agent.
        if (prefs.getBoolean("DesktopMode", false)) {
            webView.getSettings().setUserAgentString(DESKTOP_USER_AGENT);
        }
        refreshLogo = prefs.getBoolean("RefreshLogo", true);
        swipeRefresh.setEnabled(prefs.getBoolean("SwipeRefresh", true));
        // Settings are applied before the first load, so the start page already uses the chosen
        // user agent and zoom.
        webView.loadUrl(START_PAGE);
        return view;
    }

    public void refreshPage() {
        webView.reload();
    }

    /**
     * Goes back in the page's history; at the first page asks whether to exit.
     */
    public void handleBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            ((MainActivity) getActivity()).showRateDashboard2();
        }
    }

    public void enableZoom() {
        webView.getSettings().setBuiltInZoomControls(true);
    }

    public void disableZoom() {
        webView.getSettings().setBuiltInZoomControls(false);
    }

    public void enableDesktopMode() {
        webView.getSettings().setUserAgentString(DESKTOP_USER_AGENT);
        webView.reload();
    }

    public void disableDesktopMode() {
        // Passing null restores the WebView's default user agent; the reload lets the site see the
        // change.
        webView.getSettings().setUserAgentString(null);
        webView.reload();
    }

    public void enableRefreshLogo() {
        // Takes effect from the next page start; a load already running is not affected.
        refreshLogo = true;
    }

    public void disableRefreshLogo() {
        refreshLogo = false;
    }

    public void enableSwipeRefresh() {
        swipeRefresh.setEnabled(true);
    }

    /**
     * A disabled SwipeRefreshLayout ignores the pull gesture, so no refresh starts.
     */
    public void disableSwipeRefresh() {
        swipeRefresh.setEnabled(false);
    }
}
