/*
 * Runs the main screen of a browser-style app. It hosts a one-tab pager of web fragments and a
 * search field that either runs a web search or toggles a bookmark for the current page. Voice
 * input feeds the same search, and overlay pages (about, contact, settings, a rate dashboard and
 * an exit dashboard) sit on top of the pager. String resources that must read exactly "on" decide
 * whether the top bar, ad banner, drawer and each drawer item appear. onCreate must run first
 * because it assigns every view field, including the public static ones. The settings switches
 * write to shared preferences and forward each change to the fragment at index 0 of the support
 * fragment manager, and each overlay's show method hides the others while its hide method restores
 * the top bar.
 */
package com.miberen;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.multidex.MultiDex;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.viewpager.widget.ViewPager;

import com.BCBrowserPro.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.onesignal.OneSignal;
import com.suke.widget.SwitchButton;
import com.miberen.Bookmarks.Activity.Bookmarks;
import com.miberen.History.Activity.History;
import com.miberen.Intro.SplashActivity;
import com.miberen.ViewPager.CustomViewPager;
import com.miberen.bookmarks.db.BookmarkDatabase;
import com.miberen.data.local.AppDataHelper;
import com.miberen.fragments.BookmarkFragment;
import com.miberen.pager.TabPagerAdapter;
import com.miberen.utils.PermissionUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import setup.app.core.AppSetup;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, PopupMenu.OnMenuItemClickListener, RecognitionListener {
    /**
     * Public static view references assigned in onCreate, so they point at the views of the most
     * recently created instance and are null before that.
     */
    public static EditText searchField;
    public static ImageView webImage;
    /**
     * Key for adding, finding and deleting bookmarks; this class reads these two fields but never
     * assigns them.
     */
    public static String pageUrl;
    public static String pageTitle;
    private static MainActivity instance;
    public static ImageButton micOffButton;
    public static ImageButton micOnButton;
    RelativeLayout webProgressLayout;
    LinearLayout dashboardLinear1;
    DrawerLayout drawerLayout;
    LinearLayout dashboardLinear2;
    Resources resources;
    ImageView dashboardLogo1;
    MenuItem navAboutItem;
    ImageView dashboardLogo2;
    MenuItem navContactItem;
    ImageView navBannerImage;
    MenuItem navShareItem;
    ImageView navLogoImage;
    MenuItem navRateItem;
    ImageView aboutImage;
    MenuItem navSettingsItem;
    ImageView aboutLogo;
    ImageButton bookmarkOffButton;
    ImageView contactImage;
    ImageButton bookmarkOnButton;
    Button yesRateButton1;
    ImageButton eraseButton;
    Button yesRateButton2;
    Button searchHiddenButton;
    Button noRateButton1;
    BookmarkDatabase bookmarkDatabase;
    Button noRateButton2;
    Button networkButton;
    /**
     * Built once in onCreate and reused for every startListening call from the mic button.
     */
    private Intent speechIntent;
    /**
     * Last text sent to the search URL, from either a typed query or the first partial speech
     * match.
     */
    public static String searchQuery;
    ProgressBar progressBar;
    TabLayout tabLayout;
    Toolbar aboutToolbar;
    Toolbar contactToolbar;
    TextView aboutTitle;
    TextView aboutText;
    TextView contactPhoneText;
    TextView contactEmailText;
    TextView contactAddressText;
    TextView dashboardText;
    ImageButton contactPhoneButton;
    ImageButton contactEmailButton;
    ImageButton contactAddressButton;
    ImageButton contactBackButton;
    ImageButton aboutBackButton;
    ImageButton openNavButton;
    ImageButton homeButton;
    ImageButton refreshButton;
    ImageButton webSettingsBackButton;
    String phoneNumber;
    String mapAddress;
    SwitchButton zoomToggle;
    SwitchButton desktopModeToggle;
    SwitchButton refreshLogoToggle;
    SwitchButton swipeRefreshToggle;
    SwitchButton refreshButtonToggle;
    private AdView adView;
    BottomNavigationView bottomNavigation;
    NavigationView navigationView;
    AppBarLayout actionBarLayout;
    RelativeLayout dashboardRelative1;
    CustomViewPager viewPager;
    RelativeLayout dashboardRelative2;
    View contentView;
    /**
     * Both preference handles and both editors start out on the "PREF_NAME" file. firstTimeEditor
     * is switched to the "first_time" file only on a first launch, so later writes through it land
     * in different files depending on that launch.
     */
    SharedPreferences prefs;
    SharedPreferences firstTimePrefs;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences.Editor firstTimeEditor;
    RelativeLayout aboutLayout;
    RelativeLayout contactLayout;
    RelativeLayout networkLayout;
    RelativeLayout settingsLayout;
    /**
     * Recipient used by the contact page's email intent.
     */
    String supportEmail = "support@mail.example";
    /**
     * Boxed so that null can mean "not yet read"; a new instance always starts at null, so each
     * onCreate reads the stored flag once.
     */
    private Boolean firstTime = null;
    private SpeechRecognizer speechRecognizer = null;

    /**
     * Shows the banner only when the admob_banner_ad resource equals exactly "on". Any other
     * value, including a different letter case, hides it with GONE, so it takes no layout space.
     */
    private void updateAdVisibility() {
        findViewById(R.id.adView).setVisibility(getResources().getString(R.string.admob_banner_ad).equals("on") ? View.VISIBLE : View.GONE);
    }

    // Intentionally empty.
    private void clearPendingState() {
    }

    /**
     * Order matters here. setContentView must come before any findViewById, and preferences are
     * read and the switches set (setChecked) before setupSettingsToggles attaches listeners. That
     * way, restoring saved values does not fire the listeners, show snackbars or write preferences
     * again.
     */
    @Override
    @SuppressLint("CommitPrefEdits")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        // Database Objects
        bookmarkDatabase = new BookmarkDatabase(this);
        // The helper is built for its constructor's effects only; no reference is kept.
        new AppDataHelper(this);

        // Initializations
        AppSetup.init(this);
        resources = getResources();
        initNotifications();
        setupNavMenuItems();
        updateDrawerLockMode();
        initPlaceholder();

        //Top and Bottom Bars Setup
        updateTopBarVisibility();
        updateAdVisibility();

        //Content Setup
        contentView = findViewById(R.id.Content_Main);
        // With the top bar switched off, the content is anchored directly below the ad view
        // instead.
        if (resources.getString(R.string.top_bar).equals("off")) {
            alignBelowAdView();
        }

        //Network Setup
        networkLayout = findViewById(R.id.Rel_Network);
        networkButton = findViewById(R.id.Network_Button);
        // Restarts from the splash screen and finishes this activity, so Back cannot return to the
        // offline state.
        networkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, SplashActivity.class);
                startActivity(i);
                finish();
            }
        });
        // Connectivity is checked only at creation; this class never hides the network overlay
        // again, so the retry button is its only way out.
        if (!isNetworkConnected(this)) {
            networkLayout.setVisibility(View.VISIBLE);
        }

        //Admob Setup

        MobileAds.initialize(this, resources.getString(R.string.GoogleAdmobAppID));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //About Page Setup
        aboutLayout = findViewById(R.id.RelAbout01);
        aboutToolbar = findViewById(R.id.AboutToolBar);
        aboutImage = findViewById(R.id.AboutImage);
        aboutLogo = findViewById(R.id.AboutLogo);
        aboutTitle = findViewById(R.id.AboutTitle);
        aboutText = findViewById(R.id.AboutText);
        aboutBackButton = findViewById(R.id.AboutBackBtn);
        aboutBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAboutPage();
            }
        });

        //Contact Page Setup
        contactLayout = findViewById(R.id.RelContact01);
        contactToolbar = findViewById(R.id.ContactToolBar);
        contactBackButton = findViewById(R.id.ContactBackBtn);
        contactImage = findViewById(R.id.ContactImage);
        contactPhoneText = findViewById(R.id.ContactPhone);
        contactEmailText = findViewById(R.id.ContactEmail);
        contactAddressText = findViewById(R.id.ContactAdress);
        contactPhoneButton = findViewById(R.id.ContactPhoneBtn);
        contactEmailButton = findViewById(R.id.ContactEmailBtn);
        contactAddressButton = findViewById(R.id.ContactAddressBtn);
        // Phone and address are captured once from the layout text, so later changes to those
        // TextViews do not reach the call or map intents.
        phoneNumber = contactPhoneText.getText().toString();
        mapAddress = contactAddressText.getText().toString();
        contactBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideContactPage();
            }
        });
        setContactListeners();

        //Web Settings Page Setup
        webSettingsBackButton = findViewById(R.id.WebSettingsBackBtn);
        ViewGroup webSettingsLogo = findViewById(R.id.Settings_Logo);
        webSettingsLogo.findViewById(R.id.Settings_Logo);
        settingsLayout = findViewById(R.id.Rel_Settings);

        // Settings Toggles Setup
        zoomToggle = findViewById(R.id.ZCToggle);
        desktopModeToggle = findViewById(R.id.DMToggle);
        refreshLogoToggle = findViewById(R.id.RLToggle);
        refreshButtonToggle = findViewById(R.id.BRToggle);
        swipeRefreshToggle = findViewById(R.id.SRLToggle);

        //Web Progress Setup
        webProgressLayout = findViewById(R.id.RelWebProgress);
        progressBar = findViewById(R.id.circularProgressbar);

        webSettingsBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSettings();
            }
        });

        // Home Page Setup
        homeButton = findViewById(R.id.WebHomePage);
        openNavButton = findViewById(R.id.OpenNavMenu);
        refreshButton = findViewById(R.id.RefreshPage);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assumes the fragment list is non-empty and its first entry is a
                // BookmarkFragment. Otherwise get(0) throws IndexOutOfBounds or the cast throws
                // ClassCastException; the settings switches rely on the same assumption.
                BookmarkFragment currentfrag = (BookmarkFragment) getSupportFragmentManager().getFragments().get(0);
                currentfrag.refreshPage();
            }
        });

        //Pager Setup

        tabLayout = findViewById(R.id.tab_layout);
        // Exactly one tab is added, so the adapter below is created with a count of 1.
        tabLayout.addTab(tabLayout.newTab());
        viewPager = findViewById(R.id.pager);
        TabPagerAdapter adapter = new TabPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Swiping between pages stays off until showWebUi turns it on and hideWebUi turns it off
        // again.
        viewPager.setPagingEnabled(false);

        // Tab selection moves the pager, while the page-change listener above moves the tabs,
        // keeping both in step in either direction.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });

        // Dashboard popup Setup
        dashboardRelative1 = findViewById(R.id.DashBoard_Rel);
        dashboardRelative2 = findViewById(R.id.DashBoard_Rel2);
        dashboardLinear1 = findViewById(R.id.DashBoard_Lin);
        dashboardLinear2 = findViewById(R.id.DashBoard_Lin2);
        dashboardLogo1 = findViewById(R.id.DashBoard_Logo);
        dashboardLogo2 = findViewById(R.id.DashBoard_Logo2);
        yesRateButton1 = findViewById(R.id.YesRateBtn);
        yesRateButton2 = findViewById(R.id.YesRateBtn2);
        noRateButton1 = findViewById(R.id.NoRateBtn);
        noRateButton2 = findViewById(R.id.NoRateBtn2);
        dashboardText = findViewById(R.id.Dasboard2_Text);
        setExitText();

        //Ripple Effect Setup
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            yesRateButton1.setBackground(getDrawable(R.drawable.ripple_color01));
            noRateButton1.setBackground(getDrawable(R.drawable.ripple_color02));
            yesRateButton2.setBackground(getDrawable(R.drawable.ripple_color01));
            noRateButton2.setBackground(getDrawable(R.drawable.ripple_color02));
            networkButton.setBackground(getDrawable(R.drawable.ripple_color06));
        } else {
            yesRateButton1.setBackgroundColor(getResources().getColor(R.color.white));
            yesRateButton1.setTextColor(getResources().getColor(R.color.green));
            noRateButton1.setBackgroundColor(getResources().getColor(R.color.white));
            noRateButton1.setTextColor(getResources().getColor(R.color.red));
            yesRateButton2.setBackgroundColor(getResources().getColor(R.color.white));
            yesRateButton2.setTextColor(getResources().getColor(R.color.green));
            noRateButton2.setBackgroundColor(getResources().getColor(R.color.white));
            noRateButton2.setTextColor(getResources().getColor(R.color.red));
            networkButton.setBackgroundColor(getResources().getColor(R.color.red));
        }

        //Button Colors Setup
        openNavButton.setBackgroundColor(getResources().getColor(R.color.Main_Color));
        homeButton.setBackgroundColor(getResources().getColor(R.color.Main_Color));
        refreshButton.setBackgroundColor(getResources().getColor(R.color.Main_Color));

        //DashBoard Button listeners
        dashboardRelative1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDashboard();
            }
        });
        dashboardRelative2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDashboard2();
            }
        });
        yesRateButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store listing after a delay; see openPlayStore.
                openPlayStore();
            }
        });
        noRateButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideRateDashboard();
            }
        });
        yesRateButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the exit dashboard "yes" finishes the activity after a one-second delay.
                closeApp();
            }
        });
        noRateButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissRateDashboard2();
            }
        });

        //NavView Setup
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer header is index 0 of the NavigationView's header views; the banner and logo
        // images live inside it.
        View navView = navigationView.getHeaderView(0);
        navBannerImage = navView.findViewById(R.id.Nav_MenuBannerBG);
        navLogoImage = navView.findViewById(R.id.Nav_MenuLogo);
        actionBarLayout = findViewById(R.id.MyActionBar);
        bottomNavigation = findViewById(R.id.BottomNavigation);
        setNavImages();

        //NavMenu Button Setup
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHomePage();
            }
        });
        openNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        drawerLayout = findViewById(R.id.drawer_layout);

        // Create Shared Preferences for Settings Page

        prefs = getSharedPreferences("PREF_NAME", MODE_PRIVATE);
        // Both editors write to the same file as prefs, so values applied through either are
        // visible through prefs.
        prefsEditor = getSharedPreferences("PREF_NAME", MODE_PRIVATE).edit();
        firstTimeEditor = getSharedPreferences("PREF_NAME", MODE_PRIVATE).edit();

        if (firstTime == null) {
            firstTimePrefs = getSharedPreferences("first_time", MODE_PRIVATE);
            firstTime = firstTimePrefs.getBoolean("firstTime", true);
            // First launch only: it flips the flag in the separate "first_time" file, then stores
            // false for RefreshButton, ZoomControl and DesktopMode. RefreshLogo and SwipeRefresh
            // are left unset, so the reads below fall back to true for them.
            if (firstTime) {
                firstTimeEditor = firstTimePrefs.edit();
                firstTimeEditor.putBoolean("firstTime", false);
                firstTimeEditor.apply();
                prefsEditor.putBoolean("RefreshButton", false);
                prefsEditor.putBoolean("ZoomControl", false);
                prefsEditor.putBoolean("DesktopMode", false);
                prefsEditor.apply();
            }
        }

        // The second argument of each getBoolean is the default used when the key was never
        // written.
        zoomToggle.setChecked(prefs.getBoolean("ZoomControl", false));
        desktopModeToggle.setChecked(prefs.getBoolean("DesktopMode", false));
        refreshLogoToggle.setChecked(prefs.getBoolean("RefreshLogo", true));
        swipeRefreshToggle.setChecked(prefs.getBoolean("SwipeRefresh", true));
        refreshButtonToggle.setChecked(prefs.getBoolean("RefreshButton", false));

        // Setup Settings Page Toggles
        setupSettingsToggles();

        // Bookmark and Search Setup

        searchField = findViewById(R.id.input);
        webImage = findViewById(R.id.web_image);
        bookmarkOffButton = findViewById(R.id.bookmark_offf);
        bookmarkOnButton = findViewById(R.id.bookmark_on);
        eraseButton = findViewById(R.id.erase);
        searchHiddenButton = findViewById(R.id.search_hidden);

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (searchField.getText().toString().trim() != null) {
                    eraseButton.setVisibility(View.VISIBLE);
                }
                // Empty or whitespace-only text hides the erase button. Every keystroke also
                // queries the bookmark database through updateBookmarkButtons.
                if (searchField.getText().toString().trim().equals("")) {
                    eraseButton.setVisibility(View.INVISIBLE);
                }
                updateBookmarkButtons(searchField.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSearchText();
            }
        });

        bookmarkOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the page URL, title and a PNG of webImage; imageToPngBytes needs that
                // image to hold a BitmapDrawable.
                bookmarkDatabase.addBookmark(pageUrl, pageTitle, imageToPngBytes(webImage));
                bookmarkOffButton.setVisibility(View.GONE);
                bookmarkOnButton.setVisibility(View.VISIBLE);
                Toast.makeText(MainActivity.this, "Bookmarked !", Toast.LENGTH_SHORT).show();
            }
        });

        bookmarkOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the first column of the last matching row, so with several matches only
                // the last one is deleted. The value -1 means no match and skips the delete, but
                // the buttons swap either way.
                int getID = -1;
                Cursor getBkmrk = bookmarkDatabase.findBookmark(pageUrl, pageTitle);
                while (getBkmrk.moveToNext()) {
                    getID = getBkmrk.getInt(0);
                }
                getBkmrk.close();
                if (getID > -1) {
                    bookmarkDatabase.deleteBookmark(getID, pageUrl, pageTitle);
                }
                bookmarkOnButton.setVisibility(View.GONE);
                bookmarkOffButton.setVisibility(View.VISIBLE);
            }
        });

        // This hidden button is the single entry point for typed searches, and the keyboard's
        // search action clicks it. Uri.encode escapes the query, so "a b&c" becomes "a%20b%26c"
        // and cannot break the query string.
        searchHiddenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchQuery = searchField.getText().toString();
                BookmarkFragment.webView.loadUrl(" https://www.google.com/search?q=" + Uri.encode(searchQuery));
            }
        });

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true marks every editor action as handled, so actions other than
                // search are consumed without effect.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchHiddenButton.callOnClick();
                }
                return true;
            }
        });
        // Setup Speech

        micOffButton = findViewById(R.id.audio_recognizer_off);
        micOnButton = findViewById(R.id.audio_recognizer_on);

        String[] permission = {Manifest.permission.RECORD_AUDIO};

        // Asks for microphone access with request code 1. The recognizer below is created whether
        // or not the permission is granted.
        if (!PermissionUtils.hasPermissions(this, permission)) {
            ActivityCompat.requestPermissions(this, permission, 1);
        }

        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(this);
        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
        speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        // Partial results are switched on because onPartialResults is where the spoken query is
        // actually searched.
        speechIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        speechIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 8000);
        speechIntent.putExtra("android.speech.extra.DICTATION_MODE", true);

        // Swaps to the "listening" button before starting, so a tap on it can cancel.
        micOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                micOffButton.setVisibility(View.GONE);
                micOnButton.setVisibility(View.VISIBLE);
                speechRecognizer.startListening(speechIntent);
                micOnButton.setEnabled(true);
            }
        });

        // Stops listening, dropping any pending result, and swaps the buttons back.
        micOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speechRecognizer.cancel();
                micOnButton.setVisibility(View.GONE);
                micOffButton.setVisibility(View.VISIBLE);
            }
        });

    }

    // Intentionally empty.
    private void clearPendingProcess() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // MultiDex.install runs in attachBaseContext so secondary dex files are loaded before
        // onCreate touches any class in them.
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }

    /**
     * Throws ClassCastException if the image's drawable is not a BitmapDrawable. PNG is lossless,
     * so the quality value of 100 is ignored by compress.
     */
    private byte[] imageToPngBytes(ImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Each drawer item is shown only when its string resource equals exactly "on"; any other value
     * hides it.
     */
    private void setupNavMenuItems() {
        Resources resource = getResources();
        Menu navMenu = ((NavigationView) findViewById(R.id.nav_view)).getMenu();
        String aboutString = resource.getString(R.string.nav_about_us);
        String contactString = resource.getString(R.string.nav_contact_us);
        String shareString = resource.getString(R.string.nav_share_app);
        String rateString = resource.getString(R.string.nav_rate_app);
        String settingsString = resource.getString(R.string.nav_settings);
        navAboutItem = navMenu.findItem(R.id.nav_about);
        navContactItem = navMenu.findItem(R.id.nav_contact);
        navShareItem = navMenu.findItem(R.id.nav_share);
        navRateItem = navMenu.findItem(R.id.nav_rate);
        navSettingsItem = navMenu.findItem(R.id.nav_settings);

        if (aboutString.equals("on")) {
            navAboutItem.setVisible(true);
        } else navAboutItem.setVisible(false);
        if (contactString.equals("on")) {
            navContactItem.setVisible(true);
        } else navContactItem.setVisible(false);
        if (shareString.equals("on")) {
            navShareItem.setVisible(true);
        } else navShareItem.setVisible(false);
        if (rateString.equals("on")) {
            navRateItem.setVisible(true);
        } else navRateItem.setVisible(false);
        if (settingsString.equals("on")) {
            navSettingsItem.setVisible(true);
        } else navSettingsItem.setVisible(false);
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the service is
     * unavailable, the array is null or empty, or no entry is connected.
     */
    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] netInfoArr = cm.getAllNetworkInfo();
            if (netInfoArr != null) {
                for (int i = 0; i < netInfoArr.length; i++) {
                    if (netInfoArr[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * With navigation_menu "on", the drawer can be swiped open and the menu button is shown and
     * enabled. Otherwise the drawer is locked closed and the button is made invisible and
     * disabled.
     */
    private void updateDrawerLockMode() {
        Resources res = getResources();
        String navMenu = res.getString(R.string.navigation_menu);
        ImageButton openNavButton = findViewById(R.id.OpenNavMenu);
        if (navMenu.equals("on")) {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            openNavButton.setVisibility(View.VISIBLE);
            openNavButton.setEnabled(true);
        } else {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            openNavButton.setVisibility(View.INVISIBLE);
            openNavButton.setEnabled(false);
        }
    }

    /**
     * Static so static callers can restore the idle mic state; it relies on onCreate having set
     * both buttons.
     */
    public static void resetMicButtons() {
        micOnButton.setVisibility(View.GONE);
        micOffButton.setVisibility(View.VISIBLE);
    }

    // Intentionally empty.
    private void initPlaceholder() {
    }

    /**
     * Every code falls to the default branch, which resets the mic buttons and returns an empty
     * string.
     */
    public static String speechErrorName(int err) {
        switch (err) {
            default:
                resetMicButtons();
                return "";
        }
    }

    /**
     * GONE, not INVISIBLE, so a switched-off top bar leaves no blank space; compare hideTopBar.
     */
    private void updateTopBarVisibility() {
        findViewById(R.id.MyActionBar).setVisibility(getResources().getString(R.string.top_bar).equals("on") ? View.VISIBLE : View.GONE);
    }

    /**
     * Only acts when the top bar is enabled, so overlays never reveal a bar the resources switched
     * off.
     */
    private void hideTopBarIfEnabled() {
        if (getResources().getString(R.string.top_bar).equals("on")) {
            hideTopBar();
        }
    }

    private void showTopBarIfEnabled() {
        if (getResources().getString(R.string.top_bar).equals("on")) {
            showTopBar();
        }
    }

    /**
     * The three parts slide out toward the top, right and left. The backdrop is hidden 500 ms
     * later so the slides can play before their container disappears.
     */
    private void hideRateDashboard() {
        hideDashboard();
        clearPendingProcess();
        ViewGroup dashLinear = findViewById(R.id.DashBoard_Lin);
        // Each part of the dashboard leaves toward a different edge.
        TransitionManager.beginDelayedTransition(dashLinear, new Slide(Gravity.TOP));
        dashLinear.setVisibility(View.GONE);
        ViewGroup dashRel1 = findViewById(R.id.Rel_YesRateBtn);
        TransitionManager.beginDelayedTransition(dashRel1, new Slide(Gravity.RIGHT));
        dashRel1.setVisibility(View.GONE);
        ViewGroup dashRel2 = findViewById(R.id.Rel_NoRateBtn);
        TransitionManager.beginDelayedTransition(dashRel2, new Slide(Gravity.LEFT));
        dashRel2.setVisibility(View.GONE);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dashboardRelative1.setVisibility(View.GONE);
            }
        }, 500);
    }

    private void dismissRateDashboard2() {
        hideDashboard2();
        clearPendingProcess();
        ViewGroup dashLinear2 = findViewById(R.id.DashBoard_Lin2);
        TransitionManager.beginDelayedTransition(dashLinear2, new Slide(Gravity.TOP));
        dashLinear2.setVisibility(View.GONE);
        ViewGroup dashRel1 = findViewById(R.id.Rel_YesRateBtn2);
        TransitionManager.beginDelayedTransition(dashRel1, new Slide(Gravity.RIGHT));
        dashRel1.setVisibility(View.GONE);
        ViewGroup dashRel2 = findViewById(R.id.Rel_NoRateBtn2);
        TransitionManager.beginDelayedTransition(dashRel2, new Slide(Gravity.LEFT));
        dashRel2.setVisibility(View.GONE);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dashboardRelative2.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * After a one-second delay it tries the store app through the market scheme. If no activity
     * handles that, it opens the web listing instead. The flags keep the store in its own task and
     * off this task's history, and the rate dashboard is then dismissed.
     */
    private void openPlayStore() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent GoToMarket = new Intent(Intent.ACTION_VIEW, uri);
                GoToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(GoToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                hideDashboard();
                clearPendingProcess();

            }
        }, 1000);
    }

    /**
     * The one-second delay lets the exit dashboard's button feedback show before the activity
     * finishes.
     */
    private void closeApp() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    private void setContactListeners() {
        contactPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialPhone();
            }
        });
        contactEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email;
                // the subject and body are placeholder prompts for the user to replace.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", supportEmail, null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Enter subject name.");
                intent.putExtra(Intent.EXTRA_TEXT, "Enter a message.");
                startActivity(Intent.createChooser(intent, "Choose an Email client :"));
            }
        });
        contactAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the start point empty and uses the address text read in onCreate as the
                // destination.
                String url = "http://maps.google.com/maps?saddr=&daddr=" + mapAddress;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });
    }

    private void setExitText() {
        String def = resources.getString(R.string.would_exit);
        dashboardText.setText(def);
    }

    /**
     * Slides the About page out toward the top and shows the top bar again if it is enabled;
     * aboutLayout2 and aboutLayout are the same view.
     */
    private void hideAboutPage() {
        clearPendingProcess();
        showTopBarIfEnabled();
        ViewGroup aboutLayout2 = findViewById(R.id.RelAbout01);
        TransitionManager.beginDelayedTransition(aboutLayout2, new Slide(Gravity.TOP));
        aboutLayout.setVisibility(View.GONE);
    }

    private void hideContactPage() {
        clearPendingProcess();
        showTopBarIfEnabled();
        ViewGroup contactLayout2 = findViewById(R.id.RelContact01);
        TransitionManager.beginDelayedTransition(contactLayout2, new Slide(Gravity.BOTTOM));
        contactLayout.setVisibility(View.GONE);
    }

    /**
     * Same sequence as hideRateDashboard: the parts slide out and the backdrop is hidden after 500
     * ms. Several callers run it even when the dashboard is already hidden, which only replays the
     * transitions on hidden views.
     */
    private void hideDashboard() {
        clearPendingProcess();
        showTopBarIfEnabled();
        ViewGroup dashLinear = findViewById(R.id.DashBoard_Lin);
        TransitionManager.beginDelayedTransition(dashLinear, new Slide(Gravity.TOP));
        dashLinear.setVisibility(View.GONE);
        ViewGroup dashRel1 = findViewById(R.id.Rel_YesRateBtn);
        TransitionManager.beginDelayedTransition(dashRel1, new Slide(Gravity.RIGHT));
        dashRel1.setVisibility(View.GONE);
        ViewGroup dashRel2 = findViewById(R.id.Rel_NoRateBtn);
        TransitionManager.beginDelayedTransition(dashRel2, new Slide(Gravity.LEFT));
        dashRel2.setVisibility(View.GONE);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dashboardRelative1.setVisibility(View.GONE);
            }
        }, 500);
    }

    private void hideDashboard2() {
        clearPendingProcess();
        showTopBarIfEnabled();
        ViewGroup dashLinear2 = findViewById(R.id.DashBoard_Lin2);
        TransitionManager.beginDelayedTransition(dashLinear2, new Slide(Gravity.TOP));
        dashLinear2.setVisibility(View.GONE);
        ViewGroup dashRel1 = findViewById(R.id.Rel_YesRateBtn2);
        TransitionManager.beginDelayedTransition(dashRel1, new Slide(Gravity.RIGHT));
        dashRel1.setVisibility(View.GONE);
        ViewGroup dashRel2 = findViewById(R.id.Rel_NoRateBtn2);
        TransitionManager.beginDelayedTransition(dashRel2, new Slide(Gravity.LEFT));
        dashRel2.setVisibility(View.GONE);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dashboardRelative2.setVisibility(View.GONE);
            }
        }, 500);

    }

    /**
     * Makes the pager visible again, because showSettings is the only overlay that hides it.
     */
    private void hideSettings() {
        clearPendingProcess();
        showTopBarIfEnabled();
        viewPager.setVisibility(View.VISIBLE);
        ViewGroup settingsRel = findViewById(R.id.Rel_Settings);
        TransitionManager.beginDelayedTransition(settingsRel, new Slide(Gravity.LEFT));
        settingsLayout.setVisibility(View.GONE);
    }

    /**
     * Shows pushes that arrive while the app is in the foreground as system notifications, and
     * unsubscribes the device when notifications are disabled.
     */
    private void initNotifications() {
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();
    }

    private void setNavImages() {
        navBannerImage.setImageResource(R.drawable.nav_background);
        navLogoImage.setImageResource(R.drawable.bc_logo);
    }

    private void hideWebProgress() {
        webProgressLayout.setVisibility(View.GONE);
    }

    /**
     * Each overlay page closes the drawer and hides every other overlay, so at most one overlay is
     * visible at a time.
     */
    private void showAboutPage() {
        // Every show method follows the same order: close the drawer, hide the other overlays,
        // make the pager visible, then start the slide before setting this page VISIBLE so the
        // change is animated.
        clearPendingState();
        hideTopBarIfEnabled();
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        settingsLayout.setVisibility(View.GONE);
        contactLayout.setVisibility(View.GONE);
        dashboardRelative1.setVisibility(View.GONE);
        dashboardRelative2.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        ViewGroup aboutLayout2 = findViewById(R.id.RelAbout01);
        TransitionManager.beginDelayedTransition(aboutLayout2, new Slide(Gravity.TOP));
        aboutLayout.setVisibility(View.VISIBLE);
    }

    private void showContactPage() {
        clearPendingState();
        hideTopBarIfEnabled();
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        settingsLayout.setVisibility(View.GONE);
        aboutLayout.setVisibility(View.GONE);
        dashboardRelative1.setVisibility(View.GONE);
        dashboardRelative2.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        ViewGroup contactLayout2 = findViewById(R.id.RelContact01);
        TransitionManager.beginDelayedTransition(contactLayout2, new Slide(Gravity.BOTTOM));
        contactLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Besides hiding every overlay, it installs a fresh adapter and rebinds pager and tabs.
     * clearOnPageChangeListeners removes the earlier tab listener so tab updates are not
     * registered twice.
     */
    private void showHomePage() {
        clearPendingState();
        hideTopBarIfEnabled();
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        contactLayout.setVisibility(View.GONE);
        settingsLayout.setVisibility(View.GONE);
        aboutLayout.setVisibility(View.GONE);
        hideDashboard();
        hideDashboard2();
        viewPager.setVisibility(View.VISIBLE);
        // Give the pager a fresh adapter and rebind it to the tabs
        final ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }
        });
    }

    /**
     * The subject is the package name; the body joins the app name, a message string and the store
     * listing link built from the package name.
     */
    private void shareApp() {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        String applicationName = resources.getString(R.string.app_name);
        String messageString = resources.getString(R.string.you_c_d);
        String shareVia = resources.getString(R.string.share_via);
        String Sub = getPackageName();
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        String body = applicationName + ". " + messageString + " https://play.google.com/store/apps/details?id=" + getPackageName();
        i.putExtra(Intent.EXTRA_SUBJECT, Sub);
        i.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(i, shareVia));
    }

    /**
     * Unlike the other overlays, Settings hides the pager, so the page fully replaces the web
     * content until hideSettings restores it.
     */
    private void showSettings() {
        clearPendingState();
        hideTopBarIfEnabled();
        viewPager.setVisibility(View.GONE);
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        aboutLayout.setVisibility(View.GONE);
        contactLayout.setVisibility(View.GONE);
        dashboardRelative1.setVisibility(View.GONE);
        dashboardRelative2.setVisibility(View.GONE);
        ViewGroup settingsRel = findViewById(R.id.Rel_Settings);
        TransitionManager.beginDelayedTransition(settingsRel, new Slide(Gravity.RIGHT));
        settingsRel.setVisibility(View.VISIBLE);
    }

    /**
     * Places the call directly. On API 23 and later it returns silently when CALL_PHONE is not
     * granted, without asking for it. Any exception, such as no activity to handle the intent, is
     * only printed.
     */
    public void dialPhone() {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three states: empty field hides both buttons; a URL not in the database shows the "add"
     * button; a bookmarked URL shows the "remove" button. The database is queried even when the
     * field is empty.
     */
    public void updateBookmarkButtons(String url) {
        boolean checkUrl = bookmarkDatabase.isBookmarked(url);
        if (searchField.getText().toString().trim().equals("")) {
            bookmarkOffButton.setVisibility(View.GONE);
            bookmarkOnButton.setVisibility(View.GONE);
        } else if (!checkUrl) {
            bookmarkOnButton.setVisibility(View.GONE);
            bookmarkOffButton.setVisibility(View.VISIBLE);
        } else {
            bookmarkOnButton.setVisibility(View.VISIBLE);
            bookmarkOffButton.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the text fires the watcher, which hides the erase button and both bookmark buttons.
     */
    public void clearSearchText() {
        searchField.setText(null);
    }


    /**
     * Returns true for every id so the tapped item is shown as selected; ids not listed do
     * nothing.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            showHomePage();
        } else if (id == R.id.nav_about) {
            showAboutPage();
        } else if (id == R.id.nav_contact) {
            showContactPage();
        } else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_rate) {
            showRateDashboard();
        } else if (id == R.id.nav_settings) {
            showSettings();
        }
        return true;
    }

    /**
     * Uses INVISIBLE so the bar keeps its space while an overlay is up; updateTopBarVisibility
     * uses GONE for a switched-off bar.
     */
    public void hideTopBar() {
        ViewGroup MainAB = findViewById(R.id.MyActionBar);
        TransitionManager.beginDelayedTransition(MainAB, new Slide(Gravity.TOP));
        MainAB.setVisibility(View.INVISIBLE);
    }

    /**
     * Animates the bar from 0 to 100 over 1000 ms with deceleration, then hides the layout after
     * the same 1000 ms, so the bar is removed just as it reaches full.
     */
    public void showWebProgress() {
        webProgressLayout.setVisibility(View.VISIBLE);

        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        animation.setDuration(1000);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideWebProgress();
            }
        }, 1000);
    }

    /**
     * Counterpart of hideWebUi: restores the menu button, banner, drawer lock, top bar and bottom
     * bar according to the resources, and allows swiping between pages.
     */
    public void showWebUi() {
        openNavButton.setVisibility(View.VISIBLE);
        updateAdVisibility();

        updateDrawerLockMode();
        updateTopBarVisibility();
        bottomNavigation.setVisibility(View.VISIBLE);
        viewPager.setPagingEnabled(true);
    }

    /**
     * Adds the rule to the existing parameters; it is called from onCreate before the first layout
     * pass.
     */
    public void alignBelowAdView() {
        RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        rllp.addRule(RelativeLayout.BELOW, R.id.adView);
    }

    /**
     * Hides the web controls and turns off paging; updateDrawerLockMode runs after the menu button
     * is set to GONE and sets that button's visibility again.
     */
    public void hideWebUi() {
        openNavButton.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
        updateDrawerLockMode();
        actionBarLayout.setVisibility(View.GONE);
        bottomNavigation.setVisibility(View.GONE);
        viewPager.setPagingEnabled(false);
    }

    public void showTopBar() {
        ViewGroup MainAB = findViewById(R.id.MyActionBar);
        TransitionManager.beginDelayedTransition(MainAB, new Slide(Gravity.TOP));
        MainAB.setVisibility(View.VISIBLE);
    }

    /**
     * An open drawer is closed first. Otherwise the fragment at index 0 handles Back and every
     * overlay is hidden. super.onBackPressed is never called, so Back never finishes the activity
     * from here.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            BookmarkFragment currentfrag = (BookmarkFragment) getSupportFragmentManager().getFragments().get(0);
            currentfrag.handleBackPressed();
            hideAboutPage();
            hideContactPage();
            hideSettings();
            hideDashboard();
            clearPendingProcess();
            showTopBarIfEnabled();
            viewPager.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The speech callbacks keep the two mic buttons in step with the recognizer: "on" while audio
     * is arriving, "off" once speech ends, fails or gives results.
     */
    @Override
    public void onBeginningOfSpeech() {
        Log.d("Log", "onBeginningOfSpeech");
        micOnButton.setVisibility(View.VISIBLE);
        micOffButton.setVisibility(View.GONE);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        // Concatenating the array logs its reference, not the audio bytes.
        Log.d("Log", "onBufferReceived: " + buffer);
        micOnButton.setVisibility(View.VISIBLE);
        micOffButton.setVisibility(View.GONE);
    }

    @Override
    public void onEndOfSpeech() {
        Log.d("Log", "onEndOfSpeech");
        micOnButton.setVisibility(View.GONE);
        micOffButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int error) {
        // speechErrorName also resets the buttons, so the two lines after it repeat that reset.
        Log.d("Log", "FAILED " + speechErrorName(error));
        micOnButton.setVisibility(View.GONE);
        micOffButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        Log.d("Log", "onEvent");
    }

    /**
     * Opens history, bookmarks or the system downloads list. Returning false for any other item
     * lets the popup fall through to other handlers.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.history:
                intent = new Intent(this, History.class);
                break;
            case R.id.bookmarks:
                intent = new Intent(this, Bookmarks.class);
                break;
            case R.id.download: {
                intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                break;
            }
            default:
                return false;
        }
        startActivity(intent);
        return true;
    }

    @Override
    public void onPartialResults(Bundle partialResults) {

        Log.d("Log", "onPartialResults");
        // Each partial result with at least one match replaces the field text with the first match
        // and loads a search for it at once. The watcher on the field also updates the bookmark
        // buttons, and an empty or missing list is ignored.
        ArrayList<String> matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches == null || matches.isEmpty()) {
            return;
        }
        searchField.setText(matches.get(0));
        searchQuery = searchField.getText().toString();
        BookmarkFragment.webView.loadUrl(
                " https://www.google.com/search?q=" + Uri.encode(searchQuery));
        micOnButton.setVisibility(View.GONE);
        micOffButton.setVisibility(View.VISIBLE);
    }

    /**
     * The recognizer is created once in onCreate, so it is released only when the activity ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            Log.d("Log", "destroy");
        }
    }


    @Override
    public void onReadyForSpeech(Bundle params) {
        Toast.makeText(getApplicationContext(), "I am listening", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only resets the buttons, because the search was already issued from the partial results.
     */
    @Override
    public void onResults(Bundle results) {
        Log.d("Log", "onResults");
        micOnButton.setVisibility(View.GONE);
        micOffButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        Log.d("Log", "onRmsChanged: " + rmsdB);
    }

    /**
     * Each switch shows a snackbar, applies the change to the fragment at index 0, stores the new
     * value and applies it. The refresh-button switch instead only changes this activity's button
     * visibility.
     */
    public void setupSettingsToggles() {
        zoomToggle.setShadowEffect(false);
        desktopModeToggle.setShadowEffect(false);
        refreshLogoToggle.setShadowEffect(false);
        refreshButtonToggle.setShadowEffect(false);
        swipeRefreshToggle.setShadowEffect(false);
        zoomToggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    Snackbar.make(drawerLayout, resources.getString(R.string.e_zoom), Snackbar.LENGTH_LONG).show();
                    final BookmarkFragment currentfrag = (BookmarkFragment) getSupportFragmentManager().getFragments().get(0);
                    currentfrag.enableZoom();
                    prefsEditor.putBoolean("ZoomControl", true);

                } else {
                    Snackbar.make(drawerLayout, resources.getString(R.string.d_zoom), Snackbar.LENGTH_LONG).show();
                    final BookmarkFragment currentfrag = (BookmarkFragment) getSupportFragmentManager().getFragments().get(0);
                    currentfrag.disableZoom();
                    prefsEditor.putBoolean("ZoomControl", false);
                }
                prefsEditor.apply();
            }
        });
        desktopModeToggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    Snackbar.make(drawerLayout, resources.getString(R.string.e_desktop), Snackbar.LENGTH_LONG).show();
                    final BookmarkFragment currentfrag = (BookmarkFragment) getSupportFragmentManager().getFragments().get(0);
                    currentfrag.enableDesktopMode();
                    prefsEditor.putBoolean("DesktopMode", true);
                } else {
                    Snackbar.make(drawerLayout, resources.getString(R.string.d_desktop), Snackbar.LENGTH_LONG).show();
                    final BookmarkFragment currentfrag = (BookmarkFragment) getSupportFragmentManager().getFragments().get(0);
                    currentfrag.disableDesktopMode();
                    prefsEditor.putBoolean("DesktopMode", false);
                }
                prefsEditor.apply();
            }
        });
        refreshLogoToggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    Snackbar.make(drawerLayout, resources.getString(R.string.e_refresh), Snackbar.LENGTH_LONG).show();
                    final BookmarkFragment currentfrag = (BookmarkFragment) getSupportFragmentManager().getFragments().get(0);
                    currentfrag.enableRefreshLogo();
                    prefsEditor.putBoolean("RefreshLogo", true);
                } else {
                    Snackbar.make(drawerLayout, resources.getString(R.string.d_refresh), Snackbar.LENGTH_LONG).show();
                    final BookmarkFragment currentfrag = (BookmarkFragment) getSupportFragmentManager().getFragments().get(0);
                    currentfrag.disableRefreshLogo();
                    prefsEditor.putBoolean("RefreshLogo", false);
                }
                prefsEditor.apply();
            }
        });

        swipeRefreshToggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    Snackbar.make(drawerLayout, "Swipe Refresh Enabled", Snackbar.LENGTH_LONG).show();
                    final BookmarkFragment currentfrag = (BookmarkFragment) getSupportFragmentManager().getFragments().get(0);
                    currentfrag.enableSwipeRefresh();
                    prefsEditor.putBoolean("SwipeRefresh", true);

                } else {
                    Snackbar.make(drawerLayout, "Swipe Refresh Disabled", Snackbar.LENGTH_LONG).show();
                    final BookmarkFragment currentfrag = (BookmarkFragment) getSupportFragmentManager().getFragments().get(0);
                    currentfrag.disableSwipeRefresh();
                    prefsEditor.putBoolean("SwipeRefresh", false);
                }
                prefsEditor.apply();
            }
        });

        refreshButtonToggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    // firstTimeEditor points at the "first_time" file only when this instance ran
                    // a first launch; otherwise it points at "PREF_NAME", so this write lands in
                    // whichever file that is.
                    firstTimeEditor.putBoolean("firstTime", false);
                    firstTimeEditor.apply();
                    Snackbar.make(drawerLayout, "Refresh Button Enabled", Snackbar.LENGTH_LONG).show();
                    refreshButton.setVisibility(View.VISIBLE);
                    prefsEditor.putBoolean("RefreshButton", true);
                } else {
                    Snackbar.make(drawerLayout, "Refresh Button Disabled", Snackbar.LENGTH_LONG).show();
                    refreshButton.setVisibility(View.INVISIBLE);
                    prefsEditor.putBoolean("RefreshButton", false);
                }
                prefsEditor.apply();
            }
        });

        // Uses true as the default, but a first launch has already stored false, so the default
        // only applies when the key was never written.
        refreshButton.setVisibility(prefs.getBoolean("RefreshButton", true) ? View.VISIBLE : View.INVISIBLE);

    }


    /**
     * Hides every other overlay, shows the backdrop first, then slides the message in from the top
     * and the two buttons from the right and left.
     */
    public void showRateDashboard() {
        clearPendingState();
        hideTopBarIfEnabled();
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        contactLayout.setVisibility(View.GONE);
        settingsLayout.setVisibility(View.GONE);
        aboutLayout.setVisibility(View.GONE);
        dashboardRelative2.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        dashboardRelative1.setVisibility(View.VISIBLE);
        ViewGroup dashLinear = findViewById(R.id.DashBoard_Lin);
        TransitionManager.beginDelayedTransition(dashLinear, new Slide(Gravity.TOP));
        dashLinear.setVisibility(View.VISIBLE);
        ViewGroup dashRel1 = findViewById(R.id.Rel_YesRateBtn);
        TransitionManager.beginDelayedTransition(dashRel1, new Slide(Gravity.RIGHT));
        dashRel1.setVisibility(View.VISIBLE);
        ViewGroup dashRel2 = findViewById(R.id.Rel_NoRateBtn);
        TransitionManager.beginDelayedTransition(dashRel2, new Slide(Gravity.LEFT));
        dashRel2.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the exit dashboard with the same three slides. Unlike showRateDashboard, it leaves the
     * other overlays and the pager as they are.
     */
    public void showRateDashboard2() {
        clearPendingState();
        hideTopBarIfEnabled();
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        dashboardRelative2.setVisibility(View.VISIBLE);
        ViewGroup dashLinear2 = findViewById(R.id.DashBoard_Lin2);
        TransitionManager.beginDelayedTransition(dashLinear2, new Slide(Gravity.TOP));
        dashLinear2.setVisibility(View.VISIBLE);
        ViewGroup dashRel1 = findViewById(R.id.Rel_YesRateBtn2);
        TransitionManager.beginDelayedTransition(dashRel1, new Slide(Gravity.RIGHT));
        dashRel1.setVisibility(View.VISIBLE);
        ViewGroup dashRel2 = findViewById(R.id.Rel_NoRateBtn2);
        TransitionManager.beginDelayedTransition(dashRel2, new Slide(Gravity.LEFT));
        dashRel2.setVisibility(View.VISIBLE);
    }

    /**
     * Public with a single View parameter, the form an XML onClick handler needs. Choices from the
     * inflated menu go to onMenuItemClick.
     */
    public void show_popup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.menu_home);
        popup.show();

    }
}
