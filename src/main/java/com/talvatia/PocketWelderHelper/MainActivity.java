/*
 * Hosts the app's single fragment container and navigation drawer, and its onCreate wires up the
 * rest of the app: daily-open streak tracking, Play Billing for an ad-removal entitlement,
 * interstitial, native and banner ads, Firebase services, an in-app update check, a repeating 9 AM
 * tip alarm and a first-run dialog. Drawer items are resolved through navigationMap to AppPage
 * values, whose fragment is created and swapped into R.id.fragment_container while currentPage and
 * the action bar title are updated. The favorite action toggles currentPage's id in the
 * "favorites" string set in "favorites_prefs". The "ads_removed" flag in "app_prefs" is read once
 * into areAdsRemoved, which gates the ad methods, while handlePurchase writes that flag. Fragments
 * call back in through public methods such as navigateToPage, tryDisplayNativeAd and
 * showInterstitialAd, and through the static logEvent and logScreenView.
 */
package com.talvatia.PocketWelderHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.debug.DebugAppCheckProviderFactory;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class MainActivity extends AppCompatActivity {

  /**
   * Preferences file that holds the first-launch flag and the "tips_uploaded" marker.
   * FIRST_TIME_KEY reads as true until the first-time dialog's button is pressed or the tooltip is
   * dismissed.
   */
  private static final String PREFERENCE_NAME = "user_preferences";
  private static final String FIRST_TIME_KEY = "first_time_tooltip";
  /**
   * Passed to startUpdateFlowForResult and matched again in onActivityResult, so the two values
   * must stay equal.
   */
  private static final int REQUEST_CODE_UPDATE = 100;

  /**
   * Drawer menu item id to page. It is filled by setupNavigationMap and read by getPageByMenuId.
   * Section headers such as nav_weld_settings are not in it; the drawer listener handles them
   * before it falls back to this map.
   */
  private final Map<Integer, AppPage> navigationMap = new HashMap<>();
  private NavigationView navigationView;
  /**
   * Captured in onPrepareOptionsMenu, so it stays null until the options menu has been prepared
   * once; updateFavoriteIcon depends on that having happened.
   */
  private MenuItem favoriteItem;
  /**
   * Page id of the page on screen. Navigation sets it, onPrepareOptionsMenu and the favorite
   * action recompute it from the fragment container, and onSaveInstanceState saves it.
   */
  private String currentPage;
  /**
   * Restored from saved state first, then replaced later in onCreate by the set stored in
   * "favorites_prefs", so the persisted set is the one that remains.
   */
  private Set<String> favorites;
  private SharedPreferences prefs;
  private DrawerLayout drawerLayout;
  private ActionBarDrawerToggle toggle;
  private String title;
  private ReviewManager reviewManager;
  private AppUpdateManager appUpdateManager;

  private NativeAd nativeAd;
  private AdRequest adRequest;
  /**
   * Static so that logEvent and logScreenView work without an activity reference; it is null until
   * some MainActivity has run onCreate.
   */
  private static FirebaseAnalytics firebaseAnalytics;
  private AdView adView;
  private InterstitialAd interstitialAd;
  /**
   * Incremented only when an interstitial shown through showInterstitialAd is dismissed. An ad is
   * offered only while the count is even; it starts at 0, so the first call with a loaded ad shows
   * it.
   */
  private int adCount = 0;
  private BillingClient billingClient;
  /**
   * Listener for the client that setupBilling builds; it ignores every update. onCreate then
   * builds a second client whose listener forwards purchases, and that client replaces the field.
   */
  private final PurchasesUpdatedListener purchasesUpdatedListener =
      (billingResult, purchases) -> {};
  /**
   * Set by setupBilling and reused by the builder in onCreate, so setupBilling must run before
   * that builder.
   */
  private PendingPurchasesParams pendingParams;

  /**
   * The keys and file below belong to the daily-open tracking; last_open_date is stored as an
   * eight-digit yyyyMMdd string from getTodayDateString.
   */
  private static final String KEY_LAST_OPEN_DATE = "last_open_date";
  private static final String KEY_DAILY_OPEN_COUNT = "daily_open_count";
  private static final String KEY_STREAK_COUNT = "streak_count";
  private static final String PREFS_NAME = "DailyOpenPrefs";

  /**
   * Read once in onCreate from "app_prefs". handlePurchase writes the preference but not this
   * field, so the ad methods keep the value read when the activity was created until the next
   * onCreate.
   */
  private boolean areAdsRemoved;
  private final List<Runnable> nativeAdBindQueue = new ArrayList<>();
  /**
   * Handle to "app_prefs". It is assigned in onCreate right after the billing connection is
   * started, and handlePurchase writes "ads_removed" through it.
   */
  private SharedPreferences isPaid;

  /**
   * Order matters here: setupBilling must come before the second billing builder,
   * setupNavigationMap must run before the drawer listener can resolve pages, and
   * "favorites_prefs" must be loaded into prefs before the options menu is prepared. The initial
   * HomeFragment and the deep link are added only on a fresh start.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // Read before anything below changes it, so isFirstLaunch reflects the state at the start of
    // this creation.
    SharedPreferences sharedPreferences =
        getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    boolean isFirstLaunch = sharedPreferences.getBoolean(FIRST_TIME_KEY, true);

    // Check for app updates
    UpdateChecker.checkForUpdate(this);

    // initialize review manager and daily open tracking
    reviewManager = ReviewManagerFactory.create(this);
    // Runs on every creation, but it counts at most once per calendar day because it compares
    // against the stored last-open date.
    initializeDailyTracking();

    setupBilling();
    // The flag is written right after sign-in is started rather than on success, so the tip upload
    // is attempted at most once per install, even when sign-in fails.
    if (!sharedPreferences.getBoolean("tips_uploaded", false)) {
      FirebaseAuth.getInstance()
          .signInAnonymously()
          .addOnCompleteListener(
              task -> {
                if (task.isSuccessful()) {
                  // The upload runs only after anonymous sign-in succeeds; a failure is only
                  // logged.
                  FirestoreUploader.uploadAllTips();
                } else {
                  Log.e("Uploader", "Auth failed", task.getException());
                }
              });
      sharedPreferences.edit().putBoolean("tips_uploaded", true).apply();
    }
    // Replaces the client built in setupBilling. Only this client's listener forwards purchase
    // updates to handlePurchase, and only when the response is OK and the list is non-null.
    billingClient =
        BillingClient.newBuilder(this)
            .setListener(
                (billingResult, purchases) -> {
                  if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                      && purchases != null) {
                    for (Purchase purchase : purchases) {
                      // Handle the purchase
                      handlePurchase(purchase);
                    }
                  }
                })
            .enablePendingPurchases(pendingParams)
            .build();
    // The connection is asynchronous. When setup returns OK, queryPurchases re-reads owned in-app
    // purchases and passes each one to handlePurchase.
    connectToBillingService();
    // Queries in-app and subscription purchases; its callbacks only read the response code, so
    // nothing is stored from them.
    restoreEntitlements(billingClient);

    // remove or re-add add upon the case of the user purchasing.
    isPaid = getSharedPreferences("app_prefs", MODE_PRIVATE);
    // The only assignment of areAdsRemoved; every ad method below checks it.
    areAdsRemoved = isPaid.getBoolean("ads_removed", false);

    // First interstitial load, skipped when ads were removed; the load in the ad setup further
    // down runs regardless of this flag.
    if (!areAdsRemoved) {
      loadInterstitialAd();
    }

    // Start the periodic article submission worker
    DailyArticleScheduler.scheduleDailyArticleSubmission(this);

    // check for app update
    appUpdateManager = AppUpdateManagerFactory.create(this);
    // appUpdateManager must be created on the line above before this check uses it.
    checkForAppUpdate();

    // schedule the daily notification for 9am
    scheduleDailyNotification(this);

    Log.d("FirstTimeDialog", "Is first time: " + isFirstLaunch);

    // set up first time tips flow
    if (isFirstLaunch) {
      // Shown only while the first-time flag is unset; the dialog clears the flag only when its
      // button is pressed.
      showFirstTimeDialog(sharedPreferences);
    }

    // export message delivery metrics to BigQuery
    FirebaseMessaging.getInstance().setDeliveryMetricsExportToBigQuery(true);

    // subscribe to topic notifications
    FirebaseMessaging.getInstance()
        .subscribeToTopic("all")
        .addOnCompleteListener(
            task -> {
              if (!task.isSuccessful()) {
                Log.w("FCM", "Subscription failed", task.getException());
              } else {
                Log.d("FCM", "Subscribed to topic: all");
              }
            });

    // notification permissions
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Request code 101
      // is matched in onRequestPermissionsResult.
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
          != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(
            this, new String[] {Manifest.permission.POST_NOTIFICATIONS}, 101);
      }
    }

    // Retrieve saved states
    if (savedInstanceState != null) {
      // Falls back to the HOME page id when no page was saved.
      currentPage = savedInstanceState.getString("currentPage", AppPage.HOME.getPageId());
      // onSaveInstanceState stores a HashSet copy, so the cast holds for state this activity
      // saved; a missing key gives null, which becomes an empty set below.
      favorites = (Set<String>) savedInstanceState.getSerializable("favorites");
      if (favorites == null) {
        favorites = new HashSet<>();
      }
      // If an action bar is available, update its title
      if (getSupportActionBar() != null) {
        getSupportActionBar().setTitle(title);
      }
    } else {
      // Default values if no saved state exists
      currentPage = AppPage.HOME.getPageId();
      favorites = new HashSet<>();
    }

    // ================================================================
    // 1. UI INITIALIZATION
    // ================================================================
    if (savedInstanceState == null) {
      // Only on a fresh start. After recreation the FragmentManager restores the previous fragment
      // itself, so adding HomeFragment again would replace the page the user was on.
      HomeFragment homeFragment = new HomeFragment();
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.fragment_container, homeFragment)
          .commit();

      // deep linking for fcm notification.
      String articleId = getIntent().getStringExtra("articleId");
      // A notification can start the activity with an "articleId" extra. The articles fragment
      // then replaces home and goes on the back stack, so back returns to home.
      if (articleId != null) {
        Bundle args = new Bundle();
        args.putString("articleId", articleId);

        ArticlesFragment articlesFragment = new ArticlesFragment();
        articlesFragment.setArguments(args);

        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, articlesFragment)
            .addToBackStack(null)
            .commit();
      }
    }

    // Must run before any drawer selection, because that listener resolves pages through
    // navigationMap.
    setupNavigationMap();

    FirebaseApp.initializeApp(this);
    firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    // The debug provider is installed when the app is built debuggable (FLAG_DEBUGGABLE);
    // otherwise Play Integrity supplies App Check tokens.
    FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
    firebaseAppCheck.installAppCheckProviderFactory(
        (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
            ? DebugAppCheckProviderFactory.getInstance()
            : PlayIntegrityAppCheckProviderFactory.getInstance());

    // Initialize the Mobile Ads SDK.
    MobileAds.initialize(
        this,
        new OnInitializationCompleteListener() {
          @Override
          public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

    // Create an ad request.
    adRequest = new AdRequest.Builder().build();

    // Interstitial load that ignores areAdsRemoved; whichever load callback arrives last decides
    // the value of interstitialAd.
    InterstitialAd.load(
        this,
        "YOUR_INTERSTITIAL_AD_UNIT_ID",
        new AdRequest.Builder().build(),
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(InterstitialAd ad) {
            interstitialAd = ad;
          }

          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
            interstitialAd = null;
          }
        });

    // Replaces the set restored from saved state with the persisted one, and keeps prefs pointing
    // at "favorites_prefs" for onPrepareOptionsMenu.
    prefs = getSharedPreferences("favorites_prefs", Context.MODE_PRIVATE);
    favorites = prefs.getStringSet("favorites", new HashSet<>());

    // add the default favorites once
    SharedPreferences.Editor editor = prefs.edit();

    // Each default favorite is seeded once per install, guarded by its own "_added" flag. For
    // example, if the user later unfavorites "quote_gen", the set lacks it but quote_gen_added is
    // true, so it is not added back.
    if (!favorites.contains("quote_gen") && !prefs.getBoolean("quote_gen_added", false)) {
      favorites.add("quote_gen");

      // One editor serves all six blocks; each apply commits every put made on it so far,
      // including the set that earlier blocks updated.
      editor.putStringSet("favorites", favorites);
      editor.putBoolean("quote_gen_added", true);
      editor.apply();
    }
    if (!favorites.contains("quote_gen2") && !prefs.getBoolean("quote_gen2_added", false)) {
      favorites.add("quote_gen2");

      editor.putStringSet("favorites", favorites);
      editor.putBoolean("quote_gen2_added", true);
      editor.apply();
    }
    if (!favorites.contains("welding_positions")
        && !prefs.getBoolean("welding_positions_added", false)) {
      favorites.add("welding_positions");

      editor.putStringSet("favorites", favorites);
      editor.putBoolean("welding_positions_added", true);
      editor.apply();
    }
    if (!favorites.contains("weight_calculator")
        && !prefs.getBoolean("weight_calculator_added", false)) {
      favorites.add("weight_calculator");

      editor.putStringSet("favorites", favorites);
      editor.putBoolean("weight_calculator_added", true);
      editor.apply();
    }
    if (!favorites.contains("bend_calculator")
        && !prefs.getBoolean("bend_calculator_added", false)) {
      favorites.add("bend_calculator");

      editor.putStringSet("favorites", favorites);
      editor.putBoolean("bend_calculator_added", true);
      editor.apply();
    }

    if (!favorites.contains("dxf_creator") && !prefs.getBoolean("dxf_creator_added", false)) {
      favorites.add("dxf_creator");

      editor.putStringSet("favorites", favorites);
      editor.putBoolean("dxf_creator_added", true);
      editor.apply();
    }

    refreshHomeFavorites();

    // Set up the DrawerLayout and NavigationView
    drawerLayout = findViewById(R.id.drawer_layout);
    navigationView = findViewById(R.id.nav_view);

    // Filters the drawer as the text changes. Submit returns false so the SearchView's default
    // handling still applies.
    SearchView searchView = findViewById(R.id.nav_search_view);
    searchView.setOnQueryTextListener(
        new SearchView.OnQueryTextListener() {
          @Override
          public boolean onQueryTextSubmit(String query) {
            return false;
          }

          @Override
          public boolean onQueryTextChange(String newText) {
            filterNavigationMenu(newText);
            return true;
          }
        });
    // Keeps the search field expanded and focused instead of collapsed to its icon.
    searchView.setIconified(false);
    searchView.requestFocusFromTouch();

    Menu menu = navigationView.getMenu();

    // Set up the drawer toggle.
    toggle =
        new ActionBarDrawerToggle(
            this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    // Registered as a drawer listener and synced so the hamburger icon matches the drawer state;
    // onOptionsItemSelected forwards home clicks to it.
    drawerLayout.addDrawerListener(toggle);
    toggle.syncState();
    // Throws if the theme supplies no action bar.
    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

    // Set a listener for navigation item selection
    navigationView.setNavigationItemSelectedListener(
        menuItem -> {
          // Handle navigation view item clicks here
          int id = menuItem.getItemId();

          // Section headers flip all their child items, using the first child's current visibility
          // as the state for the whole group. These branches return early, so the drawer stays
          // open while the user expands or collapses a section.
          if (id == R.id.nav_weld_settings) {
            boolean isVisible =
                menu.findItem(R.id.nav_weld_settings_stick)
                    .isVisible(); // Toggle based on current visibility
            menu.findItem(R.id.nav_weld_settings_stick).setVisible(!isVisible);
            menu.findItem(R.id.nav_weld_settings_mig).setVisible(!isVisible);
            menu.findItem(R.id.nav_weld_settings_flux).setVisible(!isVisible);
            menu.findItem(R.id.nav_weld_settings_tig).setVisible(!isVisible);
            menuItem.setChecked(false);
            return true;
          } else if (id == R.id.nav_chart_guides) {
            boolean isVisible =
                menu.findItem(R.id.nav_charts_alum_filler).isVisible(); // Toggle visibility
            menu.findItem(R.id.nav_charts_alum_filler).setVisible(!isVisible);
            menu.findItem(R.id.nav_charts_stainless_filler).setVisible(!isVisible);
            menu.findItem(R.id.nav_charts_acetylene_tip).setVisible(!isVisible);
            menu.findItem(R.id.nav_charts_tig_tungsten).setVisible(!isVisible);
            menu.findItem(R.id.nav_charts_propylene_tip).setVisible(!isVisible);
            menu.findItem(R.id.nav_charts_propane_tip).setVisible(!isVisible);
            menu.findItem(R.id.nav_charts_tap_drill).setVisible(!isVisible);
            menu.findItem(R.id.nav_charts_sheet_thickness).setVisible(!isVisible);
            menu.findItem(R.id.nav_charts_lens_tint).setVisible(!isVisible);
            menu.findItem(R.id.nav_charts_welding_positions).setVisible(!isVisible);
            menuItem.setChecked(false);
            return true;

          } else if (id == R.id.nav_projects) {
            boolean isVisible =
                menu.findItem(R.id.nav_calc_table_legs).isVisible(); // Toggle visibility
            menu.findItem(R.id.nav_calc_table_legs).setVisible(!isVisible);
            menu.findItem(R.id.nav_calc_infinity_cube).setVisible(!isVisible);
            menu.findItem(R.id.nav_calc_trefoil_knot).setVisible(!isVisible);
            menu.findItem(R.id.nav_calc_geometric_art).setVisible(!isVisible);
            return true;
          } else if (id == R.id.nav_calculators) {
            boolean isVisible =
                menu.findItem(R.id.nav_calc_pipe_offset).isVisible(); // Toggle visibility
            menu.findItem(R.id.nav_calc_pipe_offset).setVisible(!isVisible);
            menu.findItem(R.id.nav_calc_two_pulley).setVisible(!isVisible);
            menu.findItem(R.id.nav_calc_weight_calculator).setVisible(!isVisible);
            menu.findItem(R.id.nav_calc_bend_calculator).setVisible(!isVisible);
            menu.findItem(R.id.nav_calc_dxf_creator).setVisible(!isVisible);

            menuItem.setChecked(false);
            return true;

          } else {
            // Handle other menu items using the navigationMap
            AppPage selectedPage = getPageByMenuId(menuItem.getItemId());
            // An id with no entry in navigationMap yields null, so nothing navigates, though the
            // drawer still closes below.
            if (selectedPage != null) {
              Fragment selectedFragment;
              try {
                // ChartFragment needs the page id as an argument to pick its chart. Other
                // fragments are created reflectively through their no-arg constructor, which
                // throws the caught exceptions if none is accessible.
                if (selectedPage.getFragmentClass() == ChartFragment.class) {
                  // Use the static factory method to create a new instance with the correct
                  // arguments
                  selectedFragment = ChartFragment.newInstance(selectedPage.getPageId());
                } else {
                  // For all other fragments, create them as before
                  selectedFragment = selectedPage.getFragmentClass().newInstance();
                }

                title = selectedPage.getTitle();
                currentPage = selectedPage.getPageId();
                // Added to the back stack so back returns to the previous page; onBackPressed then
                // restores that page's title.
                getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, selectedFragment)
                    .addToBackStack(null)
                    .commit();
                if (getSupportActionBar() != null) {
                  getSupportActionBar().setTitle(title);
                }
              } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
              }
            }
          }

          // Close the drawer and return true
          drawerLayout.closeDrawer(GravityCompat.START);
          return true;
        });

    // Set a listener for the drawer state changes
    drawerLayout.addDrawerListener(
        new DrawerLayout.DrawerListener() {
          @Override
          public void onDrawerSlide(View drawerView, float slideOffset) {}

          @Override
          public void onDrawerOpened(View drawerView) {}

          // Collapses every child group whenever the drawer closes, so the next opening starts
          // with all sections folded; it also hides about, contact and upgrade.
          @Override
          public void onDrawerClosed(View drawerView) {
            // Hides all submenus when the drawer is closed
            Menu menu = navigationView.getMenu();
            menu.findItem(R.id.nav_weld_settings_stick).setVisible(false);
            menu.findItem(R.id.nav_weld_settings_mig).setVisible(false);
            menu.findItem(R.id.nav_weld_settings_flux).setVisible(false);
            menu.findItem(R.id.nav_weld_settings_tig).setVisible(false);
            menu.findItem(R.id.nav_charts_alum_filler).setVisible(false);
            menu.findItem(R.id.nav_charts_stainless_filler).setVisible(false);
            menu.findItem(R.id.nav_charts_acetylene_tip).setVisible(false);
            menu.findItem(R.id.nav_charts_tig_tungsten).setVisible(false);
            menu.findItem(R.id.nav_charts_propylene_tip).setVisible(false);
            menu.findItem(R.id.nav_charts_propane_tip).setVisible(false);
            menu.findItem(R.id.nav_charts_tap_drill).setVisible(false);
            menu.findItem(R.id.nav_charts_sheet_thickness).setVisible(false);
            menu.findItem(R.id.nav_charts_lens_tint).setVisible(false);
            menu.findItem(R.id.nav_charts_welding_positions).setVisible(false);
            menu.findItem(R.id.nav_calc_table_legs).setVisible(false);
            menu.findItem(R.id.nav_calc_infinity_cube).setVisible(false);
            menu.findItem(R.id.nav_calc_trefoil_knot).setVisible(false);
            menu.findItem(R.id.nav_calc_geometric_art).setVisible(false);
            menu.findItem(R.id.nav_calc_pipe_offset).setVisible(false);
            menu.findItem(R.id.nav_calc_two_pulley).setVisible(false);
            menu.findItem(R.id.nav_calc_weight_calculator).setVisible(false);
            menu.findItem(R.id.nav_calc_bend_calculator).setVisible(false);
            menu.findItem(R.id.nav_calc_dxf_creator).setVisible(false);
            menu.findItem(R.id.nav_about).setVisible(false);
            menu.findItem(R.id.nav_contact).setVisible(false);
            menu.findItem(R.id.nav_upgrade).setVisible(false);
          }

          @Override
          public void onDrawerStateChanged(int newState) {}
        });

    // Initialize submenu items for styling
    MenuItem stickItem = menu.findItem(R.id.nav_weld_settings_stick);
    // Fetched only to restyle; styleSubmenuItem ignores ids the menu lacks.
    MenuItem migItem = menu.findItem(R.id.nav_weld_settings_mig);
    MenuItem fluxItem = menu.findItem(R.id.nav_weld_settings_flux);
    MenuItem tigItem = menu.findItem(R.id.nav_weld_settings_tig);
    MenuItem alumFillerItem = menu.findItem(R.id.nav_charts_alum_filler);
    MenuItem stainlessFillerItem = menu.findItem(R.id.nav_charts_stainless_filler);
    MenuItem acetyleneTipItem = menu.findItem(R.id.nav_charts_acetylene_tip);
    MenuItem tigTungstenItem = menu.findItem(R.id.nav_charts_tig_tungsten);
    MenuItem propyleneTipItem = menu.findItem(R.id.nav_charts_propylene_tip);
    MenuItem propaneTipItem = menu.findItem(R.id.nav_charts_propane_tip);
    MenuItem tapDrillItem = menu.findItem(R.id.nav_charts_tap_drill);
    MenuItem sheetThicknessItem = menu.findItem(R.id.nav_charts_sheet_thickness);
    MenuItem lensTintItem = menu.findItem(R.id.nav_charts_lens_tint);
    MenuItem weldingPositionsItem = menu.findItem(R.id.nav_charts_welding_positions);
    MenuItem infinityCubeItem = menu.findItem(R.id.nav_calc_infinity_cube);
    MenuItem trefoilKnotItem = menu.findItem(R.id.nav_calc_trefoil_knot);
    MenuItem geometricArtItem = menu.findItem(R.id.nav_calc_geometric_art);
    MenuItem pipeOffsetItem = menu.findItem(R.id.nav_calc_pipe_offset);
    MenuItem twoPulleyItem = menu.findItem(R.id.nav_calc_two_pulley);
    MenuItem tableLegsItem = menu.findItem(R.id.nav_calc_table_legs);
    MenuItem weightCalculatorItem = menu.findItem(R.id.nav_calc_weight_calculator);
    MenuItem bendCalculatorItem = menu.findItem(R.id.nav_calc_bend_calculator);
    MenuItem dxfCreatorItem = menu.findItem(R.id.nav_calc_dxf_creator);
    MenuItem aboutItem = menu.findItem(R.id.nav_about);
    MenuItem contactItem = menu.findItem(R.id.nav_contact);
    MenuItem upgrade = menu.findItem(R.id.nav_upgrade);

    // Style submenu items
    styleSubmenuItem(stickItem);
    styleSubmenuItem(migItem);
    styleSubmenuItem(fluxItem);
    styleSubmenuItem(tigItem);
    styleSubmenuItem(alumFillerItem);
    styleSubmenuItem(stainlessFillerItem);
    styleSubmenuItem(acetyleneTipItem);
    styleSubmenuItem(tigTungstenItem);
    styleSubmenuItem(propyleneTipItem);
    styleSubmenuItem(propaneTipItem);
    styleSubmenuItem(tapDrillItem);
    styleSubmenuItem(sheetThicknessItem);
    styleSubmenuItem(lensTintItem);
    styleSubmenuItem(weldingPositionsItem);
    styleSubmenuItem(infinityCubeItem);
    styleSubmenuItem(trefoilKnotItem);
    styleSubmenuItem(geometricArtItem);
    styleSubmenuItem(pipeOffsetItem);
    styleSubmenuItem(twoPulleyItem);
    styleSubmenuItem(tableLegsItem);
    styleSubmenuItem(weightCalculatorItem);
    styleSubmenuItem(bendCalculatorItem);
    styleSubmenuItem(dxfCreatorItem);
    styleSubmenuItem(aboutItem);
    styleSubmenuItem(contactItem);
    styleSubmenuItem(upgrade);

    // ================================================================
    // 2. ADS SETUP
    // ================================================================

    List<String> testDeviceIds = List.of("YOUR_TEST_DEVICE_ID");
    // Test device ids are applied before the second initialize and before the native ad request
    // below.
    RequestConfiguration configuration =
        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();

    MobileAds.setRequestConfiguration(configuration);
    MobileAds.initialize(
        this,
        new OnInitializationCompleteListener() {
          @Override
          public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
    // Stores the loaded ad for fragments, which call tryDisplayNativeAd when their views exist.
    loadNativeAd();
  }

  // Removes Firestore entries whose image files no longer exist in storage
  private void cleanUpFirestoreImages() {
    // The storage path comes from the document's "imageUrl": the query string is cut at "?", the
    // download URL prefix is removed and only "%2F" is turned back into "/". For example, an
    // encoded name "uploads%2Fa.jpg?alt=media" becomes "uploads/a.jpg". A document is deleted only
    // when the metadata lookup fails with ERROR_OBJECT_NOT_FOUND; any other error keeps it.
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    FirebaseStorage storage = FirebaseStorage.getInstance();

    db.collection("images")
        .get()
        .addOnSuccessListener(
            queryDocumentSnapshots -> {
              for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
                String imageUrl = document.getString("imageUrl");
                if (imageUrl != null && !imageUrl.isEmpty()) {
                  // Extract file path from URL
                  String filePath =
                      imageUrl
                          .split("\\?")[0]
                          .replace(
                              "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET_NAME/o/", "")
                          .replace("%2F", "/");

                  StorageReference fileRef = storage.getReference().child(filePath);

                  fileRef
                      .getMetadata()
                      .addOnFailureListener(
                          exception -> {
                            // Other failures, such as permission or network errors, leave the
                            // Firestore entry untouched.
                            if (exception instanceof StorageException) {
                              StorageException storageException = (StorageException) exception;
                              if (storageException.getErrorCode()
                                  == StorageException.ERROR_OBJECT_NOT_FOUND) {
                                // File doesn't exist, delete the Firestore entry
                                db.collection("images")
                                    .document(document.getId())
                                    .delete()
                                    .addOnSuccessListener(
                                        aVoid ->
                                            Log.d(
                                                "Cleanup",
                                                "Deleted Firestore document: " + document.getId()))
                                    .addOnFailureListener(
                                        e ->
                                            Log.e(
                                                "Cleanup",
                                                "Failed to delete document: " + document.getId(),
                                                e));
                              }
                            }
                          });
                }
              }
            })
        .addOnFailureListener(e -> Log.e("Cleanup", "Failed to fetch Firestore documents", e));
  }

  // hide the banner ad
  public void hideAds() {
    // Does nothing while the adView field is null.
    if (adView != null) {
      adView.setVisibility(View.GONE);
    }
  }

  /**
   * The inflated menu contains action_favorite, which onPrepareOptionsMenu then looks up.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.action_bar_menu, menu);
    return true;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Save important instance state data (e.g., currentPage, favorites)
    outState.putString("currentPage", currentPage);
    // Stored as a new HashSet so the value is Serializable and is not changed by later edits to
    // the live set.
    outState.putSerializable("favorites", new HashSet<>(favorites));
  }

  /**
   * The whole title gets gray text and a 50-pixel leading margin, so child items look indented
   * under their section header. A null item is skipped.
   */
  private void styleSubmenuItem(MenuItem menuItem) {
    if (menuItem != null) {
      SpannableString spannableString = new SpannableString(menuItem.getTitle());
      spannableString.setSpan(
          new ForegroundColorSpan(Color.GRAY), 0, spannableString.length(), 0);
      spannableString.setSpan(new LeadingMarginSpan.Standard(50), 0, spannableString.length(), 0);
      menuItem.setTitle(spannableString);
    }
  }

  /**
   * Matches the fragment in the container against each AppPage's fragment class in enum order and
   * returns the first hit. If several pages share one fragment class, the earliest-declared page
   * wins whatever was actually opened. It returns null when the container is empty or no page
   * matches.
   */
  private String getCurrentPageId() {
    Fragment currentFragment =
        getSupportFragmentManager().findFragmentById(R.id.fragment_container);

    for (AppPage page : AppPage.values()) {
      if (page.getFragmentClass().isInstance(currentFragment)) {
        return page.getPageId();
      }
    }
    return null; // Return null if no match is found
  }

  private AppPage getPageByMenuId(int menuId) {
    return navigationMap.get(menuId);
  }

  /**
   * Links every navigable drawer item to its page; a repeated id would overwrite the earlier
   * entry, and a page without an entry cannot be reached from the drawer.
   */
  private void setupNavigationMap() {
    navigationMap.put(R.id.nav_home, AppPage.HOME);
    navigationMap.put(R.id.show_work, AppPage.SHOW_YOUR_WORK);
    navigationMap.put(R.id.quote_gen, AppPage.QUOTE_GENERATOR);
    navigationMap.put(R.id.quote_gen2, AppPage.QUOTE_GENERATOR2);
    navigationMap.put(R.id.nav_weld_settings_mig, AppPage.MIG_WELD_SETTINGS);
    navigationMap.put(R.id.nav_weld_settings_flux, AppPage.FLUX_WELD_SETTINGS);
    navigationMap.put(R.id.nav_weld_settings_tig, AppPage.TIG_WELD_SETTINGS);
    navigationMap.put(R.id.nav_weld_settings_stick, AppPage.STICK_WELD_SETTINGS);
    navigationMap.put(R.id.nav_pipe_measurements, AppPage.PIPE_MEASUREMENTS);
    navigationMap.put(R.id.nav_charts_alum_filler, AppPage.ALUMINUM_FILLER);
    navigationMap.put(R.id.nav_charts_stainless_filler, AppPage.STAINLESS_FILLER);
    navigationMap.put(R.id.nav_charts_tig_tungsten, AppPage.TIG_TUNGSTEN);
    navigationMap.put(R.id.nav_charts_tap_drill, AppPage.TAP_DRILL);
    navigationMap.put(R.id.nav_charts_acetylene_tip, AppPage.ACETYLENE_TIP);
    navigationMap.put(R.id.nav_charts_propylene_tip, AppPage.PROPYLENE_TIP);
    navigationMap.put(R.id.nav_charts_propane_tip, AppPage.PROPANE_TIP);
    navigationMap.put(R.id.nav_charts_sheet_thickness, AppPage.SHEETMETAL_THICKNESS);
    navigationMap.put(R.id.nav_calc_infinity_cube, AppPage.INFINITY_CUBE);
    navigationMap.put(R.id.nav_calc_trefoil_knot, AppPage.TREFOIL_KNOT);
    navigationMap.put(R.id.nav_calc_geometric_art, AppPage.GEOMETRIC_WALL_ART);
    navigationMap.put(R.id.nav_calc_table_legs, AppPage.TABLE_LEGS_CALCULATOR);
    navigationMap.put(R.id.nav_calc_weight_calculator, AppPage.WEIGHT_CALCULATOR);
    navigationMap.put(R.id.nav_charts_welding_positions, AppPage.WELDING_POSITIONS);
    navigationMap.put(R.id.nav_calc_bend_calculator, AppPage.BEND_CALCULATOR);
    navigationMap.put(R.id.nav_calc_dxf_creator, AppPage.DXF_CREATOR);
    navigationMap.put(R.id.nav_calc_pipe_offset, AppPage.PIPE_OFFSET);
    navigationMap.put(R.id.nav_calc_two_pulley, AppPage.TWO_PULLEY);
    navigationMap.put(R.id.nav_articles, AppPage.ARTICLES);
    navigationMap.put(R.id.nav_settings, AppPage.SETTINGS);
    navigationMap.put(R.id.nav_store, AppPage.STORE);
  }

  /**
   * Acts only when the container currently holds a HomeFragment, re-opening "favorites_prefs" into
   * prefs.
   */
  private void refreshHomeFavorites() {
    Fragment homeFragment =
        getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    if (homeFragment instanceof HomeFragment) {
      prefs = getSharedPreferences("favorites_prefs", Context.MODE_PRIVATE);
      Set<String> favorites = prefs.getStringSet("favorites", new HashSet<>());
    }
  }

  /**
   * Runs before the menu is shown and after each invalidation. currentPage is recomputed from the
   * container, which overrides any value from setCurrentPage. With no matching page the icon is
   * left as it was.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    favoriteItem = menu.findItem(R.id.action_favorite);
    currentPage = getCurrentPageId();

    if (currentPage != null) {
      // Reads the persisted set rather than the favorites field, so toggles from
      // onOptionsItemSelected show up here.
      Set<String> favorites = prefs.getStringSet("favorites", new HashSet<>());
      if (favorites.contains(currentPage)) {
        favoriteItem.setIcon(R.drawable.tig_torchselected);
      } else {
        favoriteItem.setIcon(R.drawable.tig_torch);
      }
      refreshHomeFavorites();
    }

    return super.onPrepareOptionsMenu(menu);
  }

  @SuppressLint("NonConstantResourceId")
  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    // The set from SharedPreferences must not be modified in place, so it is copied first and the
    // copy is saved. For example, if "bend_calculator" is present, it is removed and the icon
    // switches to tig_torch; otherwise it is added and the selected icon is shown.
    if (item.getItemId() == R.id.action_favorite) {
      currentPage = getCurrentPageId(); // Ensure currentPage is always up to date
      System.out.println("page id: " + currentPage);
      if (currentPage != null) {
        prefs = getSharedPreferences("favorites_prefs", Context.MODE_PRIVATE);
        Set<String> favorites = new HashSet<>(prefs.getStringSet("favorites", new HashSet<>()));

        if (favorites.contains(currentPage)) {
          favorites.remove(currentPage);
          item.setIcon(R.drawable.tig_torch);
        } else {
          favorites.add(currentPage);
          item.setIcon(R.drawable.tig_torchselected);
        }

        prefs.edit().putStringSet("favorites", favorites).apply();
        refreshHomeFavorites();
      }
      return true;
    } else if (toggle.onOptionsItemSelected(item)) {
      // Handle the navigation drawer toggle
      return true;
    }

    // Items handled neither by favorite nor by the drawer toggle fall through to the default
    // handling.
    return super.onOptionsItemSelected(item);
  }

  /**
   * Finds the page by linear search over AppPage ids; an unknown id is only logged. Fragment
   * creation, back stack and title handling mirror the drawer listener.
   */
  public void navigateToPage(String pageId) {
    AppPage targetPage = null;

    // Find the AppPage corresponding to the pageId.
    for (AppPage page : AppPage.values()) {
      if (page.getPageId().equals(pageId)) {
        targetPage = page;
        break;
      }
    }

    if (targetPage != null) {
      try {
        Fragment fragment;
        // Check if the target page is the ChartFragment.
        if (targetPage.getFragmentClass() == ChartFragment.class) {
          // Use the static factory method to create the fragment with the correct arguments.
          // The pageId is used to determine which chart to display.
          fragment = ChartFragment.newInstance(pageId);
        } else {
          // For all other fragments, instantiate them as before.
          fragment = targetPage.getFragmentClass().newInstance();
        }

        Log.d("MainActivity", "Navigating to pageId: " + pageId);
        // Set before the transaction commits; the next onPrepareOptionsMenu recomputes it from the
        // container anyway.
        currentPage = targetPage.getPageId();

        // Update title
        title = targetPage.getTitle();

        // Replace the fragment in the fragment container.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit();

        // Update the ActionBar title if available
        if (getSupportActionBar() != null) {
          getSupportActionBar().setTitle(title);
        }
      } catch (InstantiationException | IllegalAccessException e) {
        e.printStackTrace();
      }
    } else {
      Log.e("MainActivity", "Unknown pageId: " + pageId);
    }
  }

  /**
   * Can be overwritten by the next onPrepareOptionsMenu, which derives the page from the fragment
   * container.
   */
  public void setCurrentPage(String pageId) {
    currentPage = pageId;
  }

  /**
   * Reads the favorites field, which onOptionsItemSelected does not update because it writes only
   * to prefs. favoriteItem must already have been captured by onPrepareOptionsMenu.
   */
  public void updateFavoriteIcon() {
    if (currentPage == null) {
      return;
    }

    if (favorites.contains(currentPage)) {
      favoriteItem.setIcon(R.drawable.tig_torchselected); // Favorited state
    } else {
      favoriteItem.setIcon(R.drawable.tig_torch); // Not favorited
    }

    // Hide the favorite item for the "HOME" page
    if ("home".equals(currentPage)) {
      // Only hides; nothing in this method makes the item visible again for other pages.
      favoriteItem.setVisible(false);
    }
  }

  // get the analytics instance for other fragments to use.
  public FirebaseAnalytics getFirebaseAnalytics() {
    // Returns the static instance, which is null before any onCreate has set it.
    return this.firebaseAnalytics;
  }

  /**
   * Each loaded ad replaces the stored one. When ads are removed no request is made, and nativeAd
   * stays null.
   */
  private void loadNativeAd() {
    if (!areAdsRemoved) {
      String adUnitId = "YOUR_NATIVE_AD_UNIT_ID";
      AdLoader adLoader =
          new AdLoader.Builder(this, adUnitId)
              .forNativeAd(
                  ad -> {
                    Log.e("abmob", "load native ad");
                    nativeAd = ad; // Store the nativeAd object.
                  })
              .build();
      adLoader.loadAd(new AdRequest.Builder().build());
    }
  }

  public NativeAd getNativeAd() {
    return nativeAd;
  }

  /**
   * When ads are on, the container is made visible, but it is filled only if the view with
   * nativeAdViewId is a NativeAdView and an ad has finished loading; otherwise it stays visible
   * and empty. With ads removed it is hidden, and if the container is missing nothing happens.
   */
  public void tryDisplayNativeAd(View fragmentView, int adContainerId, int nativeAdViewId) {
    Log.e("ADMOB", "made it to tryDisplayNativeAd");
    Log.e("adsRemoved: ", String.valueOf(areAdsRemoved));
    FrameLayout adContainer = fragmentView.findViewById(adContainerId);
    NativeAd ad = getNativeAd();
    Log.e(
        "ADMOB", "nativeAd null? " + (ad == null) + " | adContainer null? " + (adContainer == null));

    if (!areAdsRemoved && adContainer != null) {
      Log.e("ADMOB", "show tryDisplayNativeAd");
      adContainer.setVisibility(View.VISIBLE);
      View adView = adContainer.findViewById(nativeAdViewId);
      // The native ad may not have finished loading yet
      if (adView instanceof NativeAdView && getNativeAd() != null) {
        populateNativeAdView(getNativeAd(), (NativeAdView) adView);
      }
    } else if (adContainer != null) {
      Log.e("ADMOB", "hide tryDisplayNativeAd");
      adContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Fills in and registers only headline, body, call-to-action and media. setNativeAd comes last,
   * after the asset views are set.
   */
  public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
    // Set headline
    TextView headlineView = adView.findViewById(R.id.ad_headline);
    headlineView.setText(nativeAd.getHeadline());

    // Set body
    TextView bodyView = adView.findViewById(R.id.ad_body);
    bodyView.setText(nativeAd.getBody());

    // Set call-to-action
    Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
    callToActionView.setText(nativeAd.getCallToAction());

    // Set media view
    MediaView mediaView = adView.findViewById(R.id.ad_media);
    // Registering the media view lets the SDK render the ad's image or video into it once
    // setNativeAd is called.
    adView.setMediaView(mediaView);

    // Register the asset views, so the ad handles their clicks
    adView.setHeadlineView(headlineView);
    adView.setBodyView(bodyView);
    adView.setCallToActionView(callToActionView);

    // Finally, link the nativeAd to the adView
    adView.setNativeAd(nativeAd);
  }

  /**
   * Works on the banner the caller passes in. The unit id and size are set only when absent, so
   * values already configured, for example from layout XML, are kept.
   */
  public void loadBannerAd(AdView adView) {
    if (adView != null
        && !areAdsRemoved) { // use passed banner, avoid double calls to loadAd on the class-level adView
      if (adView.getAdUnitId().isEmpty()) {
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
      }
      if (adView.getAdSize() == null) {
        adView.setAdSize(AdSize.BANNER);
      }
      adView.loadAd(new AdRequest.Builder().build());
    }
  }

  /**
   * Waits for a global layout pass so the target view has a size and position before the prompt
   * anchors to it. The listener removes itself after the first pass, so the prompt appears once
   * per call. Dismissing it clears the first-time flag.
   */
  private void showFirstTimeTooltip(SharedPreferences sharedPreferences) {
    // Use findViewById to target the navigation drawer item
    View settingsItem = findViewById(R.id.nav_settings);

    if (settingsItem != null) {
      // Ensure the target view is ready
      settingsItem
          .getViewTreeObserver()
          .addOnGlobalLayoutListener(
              new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                  new MaterialTapTargetPrompt.Builder(MainActivity.this)
                      .setTarget(settingsItem)
                      .setPrimaryText("Set Your Profile")
                      .setSecondaryText(
                          "Tap here to set your name and location for Show Your Work.")
                      .setPromptStateChangeListener(
                          (prompt, state) -> {
                            if (state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                              // Mark tooltip as shown
                              sharedPreferences.edit().putBoolean(FIRST_TIME_KEY, false).apply();
                            }
                          })
                      .show();

                  // Remove the listener after the first execution
                  settingsItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
              });
    } else {
      Log.e("Tooltip", "Target view not found.");
    }
  }

  static void scheduleDailyNotification(Context context) {
    Intent intent = new Intent(context, TipNotificationReceiver.class);
    // FLAG_NO_CREATE returns an existing PendingIntent for request code 0 and the same receiver
    // intent, or null, so repeated launches do not register a second alarm.
    if (PendingIntent.getBroadcast(
        context, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null) {
      // Alarm already exists, no need to set again
      return;
    }
    // FLAG_IMMUTABLE is required for PendingIntents when targeting API 31 and later.
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    AlarmManager alarmManager =
        (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // Today at 09:00:00 local time. Milliseconds are not cleared, so the trigger is off by less
    // than a second.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 9);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);

    // For example, at 14:30 today's 9 AM has passed, so the first trigger moves to 9 AM tomorrow;
    // at 08:00 it stays today.
    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
      // If 9 AM has already passed today, schedule for tomorrow
      calendar.add(Calendar.DAY_OF_YEAR, 1);
    }

    if (alarmManager != null) {
      // The inexact repeating alarm lets the system shift delivery to batch alarms, repeating
      // roughly every 24 hours and waking the device.
      alarmManager.setInexactRepeating(
          AlarmManager.RTC_WAKEUP,
          calendar.getTimeInMillis(),
          AlarmManager.INTERVAL_DAY,
          pendingIntent);
    }
  }

  /**
   * Not cancelable, so only the button clears the flag. If the app is closed before that, the
   * dialog appears again on the next launch.
   */
  private void showFirstTimeDialog(SharedPreferences sharedPreferences) {
    LayoutInflater inflater = LayoutInflater.from(this);
    View dialogView = inflater.inflate(R.layout.dialog_feature_explanation, null);

    AlertDialog dialog =
        new AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .setPositiveButton(
                "Let's GO",
                (dialog1, which) -> sharedPreferences.edit().putBoolean(FIRST_TIME_KEY, false).apply())
            .create();

    dialog.show();
  }

  private void checkForAppUpdate() {
    appUpdateManager
        .getAppUpdateInfo()
        .addOnSuccessListener(
            appUpdateInfo -> {
              if (appUpdateInfo.updateAvailability()
                  == UpdateAvailability.UPDATE_AVAILABLE) {

                // Only immediate updates are started; an update that allows only the flexible type
                // is not started.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                  startAppUpdate(appUpdateInfo);
                }
              }
            });
  }

  private void startAppUpdate(AppUpdateInfo appUpdateInfo) {
    try {
      // The outcome comes back through onActivityResult with REQUEST_CODE_UPDATE.
      appUpdateManager.startUpdateFlowForResult(
          appUpdateInfo, AppUpdateType.IMMEDIATE, this, REQUEST_CODE_UPDATE);
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(this, "Failed to start update", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE_UPDATE) {
      // Any non-OK result, either cancellation or failure, shows the same toast.
      if (resultCode != RESULT_OK) {
        Toast.makeText(this, "Update cancelled or failed", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * For every document in "images", update sets likedBy to an empty list and likesCount to 0,
   * replacing any likes already stored. A document deleted in the meantime makes its update fail,
   * which is only logged.
   */
  private void addLikesFieldToExistingDocuments() {
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    db.collection("images")
        .get()
        .addOnSuccessListener(
            queryDocumentSnapshots -> {
              for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
                db.collection("images")
                    .document(document.getId())
                    .update("likedBy", new ArrayList<String>(), "likesCount", 0)
                    .addOnSuccessListener(
                        aVoid -> Log.d("Firestore", "Document updated: " + document.getId()))
                    .addOnFailureListener(
                        e ->
                            Log.e(
                                "Firestore", "Error updating document: " + document.getId(), e));
              }
            })
        .addOnFailureListener(e -> Log.e("Firestore", "Error fetching documents", e));
  }

  /**
   * From API 30 (R) the window stops fitting system bars, so content draws behind them. Light
   * appearance switches the status and navigation bar icons to dark for light backgrounds.
   */
  public void enableEdgeToEdge(Activity activity) {
    View decorView = activity.getWindow().getDecorView();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      activity.getWindow().setDecorFitsSystemWindows(false);
    }
    WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(decorView);
    if (controller != null) {
      controller.setAppearanceLightStatusBars(true);
      controller.setAppearanceLightNavigationBars(true);
    }
  }

  @Override
  public void onBackPressed() {
    // An open drawer consumes the back press so the page behind it stays.
    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawer(GravityCompat.START);
    } else {
      super.onBackPressed();
      // After the pop, the title is taken from the fragment now shown. The first AppPage in enum
      // order whose class matches wins, and HomeFragment gets the home title.
      Fragment currentFragment =
          getSupportFragmentManager().findFragmentById(R.id.fragment_container);
      if (!(currentFragment instanceof HomeFragment)) {
        for (AppPage page : AppPage.values()) {
          if (page.getFragmentClass().isInstance(currentFragment)) {
            Objects.requireNonNull(getSupportActionBar()).setTitle(page.getTitle());
            return;
          }
        }
      } else {
        Objects.requireNonNull(getSupportActionBar()).setTitle(AppPage.HOME.getTitle());
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 101) { // Match the requestCode used when requesting permissions
      // grantResults can be empty when the request is interrupted, hence the length check. The
      // result is only logged.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Log.d("NotificationPermission", "POST_NOTIFICATIONS permission granted");
      } else {
        Log.d("NotificationPermission", "POST_NOTIFICATIONS permission denied");
      }
    }
  }

  // mark ads as removed
  public void removeAds(SharedPreferences prefs) {
    // Writes to the file passed in and does not touch areAdsRemoved, so ad gating changes at the
    // next onCreate, and only if the file is "app_prefs".
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("ads_removed", true);
    editor.apply();
  }

  // in app review request
  private void requestInAppReview() {
    // launchReviewFlow needs the ReviewInfo from this request. Play decides whether the dialog
    // actually appears and does not report it, so the completion listener has nothing to act on.
    reviewManager
        .requestReviewFlow()
        .addOnCompleteListener(
            task -> {
              if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                reviewManager
                    .launchReviewFlow(this, reviewInfo)
                    .addOnCompleteListener(
                        reviewTask -> {
                          // Review flow completed (or skipped due to quota)
                        });
              } else {
                Log.e("InAppReview", "Review flow request failed: " + task.getException());
              }
            });
  }

  // track daily app opens and streaks

  private String getTodayDateString() {
    // Uses the device's default time zone, so a day boundary follows local midnight.
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
    int year = cal.get(Calendar.YEAR);
    int month = cal.get(Calendar.MONTH) + 1;
    int day = cal.get(Calendar.DAY_OF_MONTH);
    // Zero-padded to yyyyMMdd; Calendar months start at 0, so month index 2 becomes "03". The
    // fixed length of 8 is what isYesterday checks.
    return String.format("%04d%02d%02d", year, month, day);
  }

  /**
   * Runs its body only on the first open of a calendar day. On first run the stored date defaults
   * to "0", which never equals today: the open count becomes 1 and, since "0" fails isYesterday's
   * length check, the streak is set to 1.
   */
  private void initializeDailyTracking() {
    SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    String lastOpenDate = prefs.getString(KEY_LAST_OPEN_DATE, "0");
    String todayDate = getTodayDateString();

    if (!todayDate.equals(lastOpenDate)) {
      int openCount = prefs.getInt(KEY_DAILY_OPEN_COUNT, 0);
      openCount++;

      prefs.edit().putString(KEY_LAST_OPEN_DATE, todayDate).putInt(KEY_DAILY_OPEN_COUNT, openCount).apply();

      // A review is requested on every fourth distinct day of use: counts 4, 8, 12 and so on.
      if (openCount % 4 == 0) {
        requestInAppReview();
      }

      int streakCount = prefs.getInt(KEY_STREAK_COUNT, 0);
      // Consecutive days extend the streak; any gap of more than one day resets it to 1.
      if (isYesterday(lastOpenDate, todayDate)) {
        streakCount++;
      } else {
        streakCount = 1;
      }
      prefs.edit().putInt(KEY_STREAK_COUNT, streakCount).apply();
      handleStreakMilestones(streakCount);
    }
  }

  /**
   * Adds one day to the last date and compares year and day of year, so month and year rollovers
   * work: 31 December plus one day becomes 1 January of the next year, matching a today of 1
   * January. Strings not exactly 8 characters long return false before parsing.
   */
  private boolean isYesterday(String lastDateStr, String todayDateStr) {
    if (lastDateStr.length() != 8 || todayDateStr.length() != 8) return false;

    int lastYear = Integer.parseInt(lastDateStr.substring(0, 4));
    int lastMonth = Integer.parseInt(lastDateStr.substring(4, 6));
    int lastDay = Integer.parseInt(lastDateStr.substring(6, 8));

    int todayYear = Integer.parseInt(todayDateStr.substring(0, 4));
    int todayMonth = Integer.parseInt(todayDateStr.substring(4, 6));
    int todayDay = Integer.parseInt(todayDateStr.substring(6, 8));

    // Calendar.set keeps the current time of day on both calendars, so only the date fields
    // differ.
    Calendar lastCal = Calendar.getInstance();
    lastCal.set(lastYear, lastMonth - 1, lastDay);

    Calendar todayCal = Calendar.getInstance();
    todayCal.set(todayYear, todayMonth - 1, todayDay);

    lastCal.add(Calendar.DAY_OF_MONTH, 1);
    return lastCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)
        && lastCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR);
  }

  /**
   * Day 7 shows the badge toast; multiples of 30 (30, 60, 90...) show the dedication toast. The
   * streak is always at least 1 here, so 0 never reaches the modulo check.
   */
  private void handleStreakMilestones(int streakCount) {
    if (streakCount == 7) {
      Toast.makeText(this, "7-day streak! You earned a new badge!", Toast.LENGTH_LONG).show();
    } else if (streakCount % 30 == 0) {
      Toast.makeText(this, streakCount + "-day streak! Thank you for your dedication!", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Non-OK setup results do nothing further. A disconnect immediately starts a new connection
   * through this same method, with no delay between attempts.
   */
  private void connectToBillingService() {
    billingClient.startConnection(
        new BillingClientStateListener() {
          @Override
          public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
              // The BillingClient is ready
              queryPurchases();
            }
          }

          @Override
          public void onBillingServiceDisconnected() {
            // Handle the disconnection with the Billing service.
            connectToBillingService(); // Reconnect
          }
        });
  }

  /**
   * Only in-app products are queried; every returned purchase goes through handlePurchase.
   */
  private void queryPurchases() {
    QueryPurchasesParams queryParams =
        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();

    billingClient.queryPurchasesAsync(
        queryParams,
        (billingResult, purchases) -> {
          if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
              && purchases != null) {
            for (Purchase purchase : purchases) {
              handlePurchase(purchase);
            }
          }
        });
  }

  /**
   * Only PURCHASED purchases change the flag; pending ones leave it alone. A purchased product
   * other than "remove_ads" writes false, so when several purchases are processed the last one
   * decides: ["remove_ads", another] ends with false.
   */
  private void handlePurchase(Purchase purchase) {
    // Record whether the purchase removes ads
    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
      if (purchase.getProducts().contains("remove_ads")) {
        isPaid.edit().putBoolean("ads_removed", true).apply();
      } else {
        isPaid.edit().putBoolean("ads_removed", false).apply();
      }
    }
    // Play Billing refunds purchases that are not acknowledged in time. The acknowledgement result
    // is ignored.
    if (!purchase.isAcknowledged()) {
      AcknowledgePurchaseParams acknowledgePurchaseParams =
          AcknowledgePurchaseParams.newBuilder()
              .setPurchaseToken(purchase.getPurchaseToken())
              .build();
      billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {});
    }
  }

  /**
   * Writes the same file and key that onCreate reads into areAdsRemoved.
   */
  private void savePurchaseStatus(boolean purchased) {
    SharedPreferences preferences = getSharedPreferences("app_prefs", MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("ads_removed", purchased);
    editor.apply();
  }

  private boolean isRemoveAdsPurchased() {
    // Check SharedPreferences for the purchase status
    SharedPreferences prefs = getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    // Reads "app_preferences" and "remove_ads_purchased", a different file and key from the
    // "ads_removed" flag in "app_prefs", so handlePurchase writes do not show up here.
    return prefs.getBoolean("remove_ads_purchased", false);
  }

  /**
   * Issues both purchase queries on the given client; the callbacks only read the response code,
   * so no entitlement is stored from them.
   */
  private void restoreEntitlements(BillingClient billingClient) {
    // Query purchases for in-app products
    billingClient.queryPurchasesAsync(
        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
        (billingResult, purchases) -> billingResult.getResponseCode());

    // Query purchases for subscriptions
    billingClient.queryPurchasesAsync(
        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
        (billingResult, purchases) -> billingResult.getResponseCode());
  }

  /**
   * Like logEvent, does nothing when analytics is not ready yet (an article opened from a
   * notification before MainActivity has run).
   */
  public static void logScreenView(String screenName, String screenClass) {
    if (firebaseAnalytics == null) {
      return;
    }
    // Uses the standard SCREEN_VIEW event with its screen name and class parameters.
    Bundle bundle = new Bundle();
    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
    bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
  }

  /**
   * A null analytics instance or event name drops the event. A null params map logs the event with
   * an empty bundle.
   */
  public static void logEvent(String eventName, Map<String, ?> params) {
    if (firebaseAnalytics == null || eventName == null) {
      return;
    }
    Bundle bundle = new Bundle();
    if (params != null) {
      for (Map.Entry<String, ?> entry : params.entrySet()) {
        // Every value is sent as a string via String.valueOf: 3 becomes "3", and a null value
        // becomes "null".
        bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
      }
    }
    firebaseAnalytics.logEvent(eventName, bundle);
  }

  /**
   * Matching is a case-insensitive substring test, lowercased with the default locale. Each call
   * sets visibility for every top-level item and one level of children, overriding the expand and
   * collapse state the section headers set.
   */
  private void filterNavigationMenu(String query) {
    Menu menu = navigationView.getMenu();
    String lowerCaseQuery = query.toLowerCase();

    for (int i = 0; i < menu.size(); i++) {
      MenuItem menuItem = menu.getItem(i);

      if (menuItem.hasSubMenu()) {
        // A parent with a submenu is shown only when at least one child matches; its own title is
        // not tested.
        boolean isSubmenuVisible = false;
        for (int j = 0; j < menuItem.getSubMenu().size(); j++) {
          MenuItem subItem = menuItem.getSubMenu().getItem(j);
          // If any submenu item matches, the parent should be visible
          if (subItem.getTitle().toString().toLowerCase().contains(lowerCaseQuery)) {
            subItem.setVisible(true);
            isSubmenuVisible = true;
          } else {
            subItem.setVisible(false);
          }
        }
        // Only show the parent menu if at least one submenu item is visible
        menuItem.setVisible(isSubmenuVisible);
      } else {
        // Handle main menu items without submenus
        if (menuItem.getTitle().toString().toLowerCase().contains(lowerCaseQuery)) {
          menuItem.setVisible(true);
        } else {
          menuItem.setVisible(false);
        }
      }
    }
  }

  /**
   * Each successful load replaces interstitialAd, and a failed load clears it, so callers see null
   * until a later load succeeds.
   */
  public void loadInterstitialAd() {
    // Don't load if purchased
    if (areAdsRemoved) return;

    String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    AdRequest adRequest = new AdRequest.Builder().build();

    InterstitialAd.load(
        this,
        adUnitId,
        adRequest,
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(@NonNull InterstitialAd ad) {
            interstitialAd = ad;
          }

          @Override
          public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            interstitialAd = null;
          }
        });
  }

  // Shows an ad if available but continues without waiting
  public void showInterstitialAdIfAvailable(String sourceTag) {
    // Skip if the user has removed ads
    if (areAdsRemoved) {
      // Returns without waiting for the ad to close, so the caller continues at once.
      return;
    }

    // Clears the field before reloading so the same ad is never shown twice, then starts the next
    // load right away.
    if (interstitialAd != null) {
      interstitialAd.show(this);
      interstitialAd = null;
      loadInterstitialAd(); // Load next ad
    }
  }

  /**
   * True only between a successful load and the next show or failed load.
   */
  public boolean isInterstitialAdReady() {
    return interstitialAd != null;
  }

  /**
   * actionAfterAd runs exactly once on every path: ads removed, no ad or odd count, ad dismissed,
   * or ad failed to show. When an ad shows, it runs only after dismissal.
   */
  public void showInterstitialAd(Runnable actionAfterAd) {
    // Skip the ad if the user has removed ads
    if (areAdsRemoved) {
      actionAfterAd.run();
      return;
    }

    // Trace: adCount 0 with a loaded ad shows it; dismissal sets it to 1. Calls made while it is 1
    // skip the ad and run the action at once, and nothing on that path changes the count.
    if (interstitialAd != null && adCount % 2 == 0) {
      interstitialAd.setFullScreenContentCallback(
          new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              adCount++;
              interstitialAd = null;
              loadInterstitialAd(); // Load next ad
              actionAfterAd.run(); // Continue navigation
            }

            // A failed show clears the ad without reloading and without counting.
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
              interstitialAd = null;
              actionAfterAd.run(); // Continue navigation
            }
          });
      interstitialAd.show(this);
    } else {
      actionAfterAd.run(); // No ad, continue navigation
    }
  }

  /**
   * Allows pending purchases for one-time products. The client built here uses the listener that
   * ignores updates, and onCreate replaces it.
   */
  private void setupBilling() {
    pendingParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();

    billingClient =
        BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(pendingParams)
            .build();
  }
}
