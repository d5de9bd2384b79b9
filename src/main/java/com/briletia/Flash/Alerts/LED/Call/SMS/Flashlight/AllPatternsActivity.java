/*
 * Shows call and notification patterns on two ViewPager2 pages kept in step with a TabLayout, with
 * a toolbar search that filters only the selected page. The Add item opens AddPatternsActivity for
 * the current tab, and its RESULT_OK return refreshes the banner and may show an interstitial. On
 * each start showInterstitialAd loads an interstitial when bannerEnabled is set, ads are on and
 * none is loaded. It is shown only once loaded, after an add or on finish, and showing it clears
 * the shared bannerEnabled flag. Exit goes to MainActivity when opened with
 * fromPatternHelpActivity; otherwise it returns RESULT_OK with fromAllPattern=true.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;

import app.ads.BannerAdManager;
import app.ads.CrossPromoView;
import app.ads.InterstitialAdManager;

import app.flash.AppLogger;
import app.flash.AppManager;
import app.flash.FlashControl;
import app.flash.SettingsStore;

import app.velvinex.CallFlashFragment;
import app.velvinex.NotificationFlashFragment;

public class AllPatternsActivity extends AppCompatActivity {

    // ===== SERVICES =====
    private final SettingsStore preferences = SettingsStore.getInstance();
    // ===== TOOLBAR & SEARCH =====
    private Toolbar toolbar;
    /**
     * Built in setupSearch on the first start; back handling and the menu handlers use it, so they
     * rely on that start having run.
     */
    private SearchView searchView;

    // ===== STATE =====
    private boolean firstStart = true;

    // ===== COMPONENTS =====
    private ConstraintLayout animatedView;
    private TabLayout tabLayout;
    /**
     * Shared AppManager singleton whose context and activity point at this screen and whose
     * bannerEnabled flag controls interstitials.
     */
    private AppManager appState = AppManager.getInstance();
    private ViewPager2 viewPager;
    /**
     * Created in onCreate and used by the search callbacks to pass queries to the selected page.
     */
    private PatternsPagerAdapter pagerAdapter;

    // ================= LAUNCHERS =================
    private final ActivityResultLauncher<Intent> addPatternLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onAddPatternResult
    );

    // ================= BACK HANDLING =================
    private static boolean fromPatternHelp;
    /**
     * Mirrors the home-arrow branch of onOptionsItemSelected; the two must stay in step so back
     * and home leave the same way.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // A back press with the search open only collapses it; the screen leaves on a back
            // press while the search is iconified.
            if (searchView.isIconified()) {
                if (fromPatternHelp) {
                    Intent intent = new Intent(AllPatternsActivity.this, MainActivity.class);
                    // CLEAR_TOP brings an existing MainActivity forward and closes the activities
                    // above it in the task instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("fromAllPattern", true));
                }
                finish();
            } else {
                searchView.setIconified(true);
            }
        }
    };

    // ================= ACTIVITY LIFECYCLE =================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(this);
        AppManager.applyFontScale(this);
        setContentView(R.layout.activity_all_patterns);
        // Stored in a static field, so the value from the most recently created instance decides
        // how every instance leaves.
        fromPatternHelp = getIntent().getBooleanExtra("fromPatternHelpActivity", false);

        FlashControl.turnOnTorch(AllPatternsActivity.this);

        appState.context = AllPatternsActivity.this;
        appState.activity = AllPatternsActivity.this;

        animatedView = findViewById(R.id.animatedView);
        // The help overlay appears only on the first visit: the flag is cleared straight away, and
        // onUserInteraction hides the overlay on the first touch.
        if (preferences.isShowAddHelp(AllPatternsActivity.this)) {
            animatedView.setVisibility(View.VISIBLE);
            preferences.setShowAddHelp(AllPatternsActivity.this, false);
        } else {
            animatedView.setVisibility(View.GONE);
        }
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.tabViewPager);

        // Initialize ViewPager with adapter
        pagerAdapter = new PatternsPagerAdapter(getSupportFragmentManager(), getLifecycle());
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // The adapter supplies two pages, 0 for call patterns and 1 for notification patterns,
        // matching the tab order and AddPatternsActivity's selectedTab values.
        viewPager.setAdapter(pagerAdapter);

        // Back button handling
        getOnBackPressedDispatcher().addCallback(backCallback);
        AppLogger.logScreenName("AllPatternsActivity");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        appState.context = AllPatternsActivity.this;
        appState.activity = AllPatternsActivity.this;
        if (firstStart) {
            setupSearch();
            firstStart = false;

            // The tab listener and page callback are added on the first start only, so they do not
            // pile up and run once more for every later start.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) { /* Required override, but not used here */ }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) { /* Required override, but not used here */ }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tapping a tab moves the pager to that page; swiping moves the tab in
                    // onPageSelected.
                    viewPager.setCurrentItem(tab.getPosition());
                }
            });
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Every scroll event collapses the search view, as does onPageSelected.
                    searchView.setIconified(true);
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    searchView.setIconified(true);
                    // Selecting a tab that is already selected calls onTabReselected, not
                    // onTabSelected, so the two listeners do not keep calling each other.
                    tabLayout.selectTab(tabLayout.getTabAt(position));
                    super.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            });
        }
            // Both run on every start, outside the firstStart block, so the banner is rebuilt and
            // an interstitial load is tried each time the screen comes back.
            setupBannerAd();
            showInterstitialAd();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key press hides the help overlay.
        animatedView.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (AppManager.tryAcquire(500)) {
                // Same exit as the back callback: MainActivity when opened from pattern help,
                // otherwise RESULT_OK with fromAllPattern=true.
                if (fromPatternHelp) {
                    Intent intent = new Intent(AllPatternsActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("fromAllPattern", true));
                }
                finish();
            }
            return true;
        } else if (item.getItemId() == R.id.search) {
            if (AppManager.tryAcquire(500)) {
                toolbar.setVisibility(View.INVISIBLE);
                searchView.setVisibility(View.VISIBLE);
                searchView.setIconified(false);
            }
            return true;
        } else if (item.getItemId() == 1) {
            if (AppManager.tryAcquire(500)) {
                Intent intent = new Intent(AllPatternsActivity.this, AddPatternsActivity.class);
                // The tab position becomes AddPatternsActivity's selectedTab, so tab 0 opens the
                // call editor and tab 1 the notification editor.
                intent.putExtra("selectedTab", tabLayout.getSelectedTabPosition());
                addPatternLauncher.launch(intent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_search_menu, menu);
        // Adds the Add item after the inflated search menu, with item id 1 to match
        // onOptionsItemSelected.
        menu.add(0, 1, 0, R.string.Add)
                .setIcon(R.drawable.ic_add_black)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        appState.context = AllPatternsActivity.this;
        appState.activity = AllPatternsActivity.this;
        // With ads on, the shared BannerAdManager banner is destroyed on each resume; this
        // screen's banner comes from CrossPromoView in setupBannerAd.
        if (!preferences.isRemoveAds(AllPatternsActivity.this))
            BannerAdManager.getInstance().destroyBanner();
    }

    // ================= ADAPTER =================
    static class PatternsPagerAdapter extends FragmentStateAdapter {

        /**
         * These hold whichever fragment createFragment built last, or the page the fragment manager
         * restored after a rotation. They stay null until that page exists, and filterPatterns
         * catches the resulting exception.
         */
        private CallFlashFragment callPatternsFragment;
        /**
         * Cached reference to the notification page, filled in the same way as
         * callPatternsFragment.
         */
        private NotificationFlashFragment notificationPatternsFragment;
        private final FragmentManager fragmentManager;

        /**
         * The fragment manager is kept so filterPatterns can find pages the manager restored
         * itself.
         */
        public PatternsPagerAdapter(@NonNull FragmentManager fragmentManager,
                                    @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
            this.fragmentManager = fragmentManager;
        }

        @Override
        @NonNull
        public Fragment createFragment(int position) {
            // Position 1 builds the notification page; every other position builds the call page.
            if (position == 1) {
                notificationPatternsFragment = new NotificationFlashFragment();
                return notificationPatternsFragment;
            }
            callPatternsFragment = new CallFlashFragment();
            return callPatternsFragment;

        }

        @Override
        public int getItemCount() {
            // Fixed at two pages; filterPatterns and the tab listener assume positions 0 and 1
            // only.
            return 2;
        }

        /**
         * To filter/search in List
         */
        public void filterPatterns(int position, String searchText) {
            try {
                // Pages restored after a rotation do not pass through createFragment.
                for (Fragment page : fragmentManager.getFragments()) {
                    if (page instanceof CallFlashFragment) callPatternsFragment = (CallFlashFragment) page;
                    else if (page instanceof NotificationFlashFragment) notificationPatternsFragment = (NotificationFlashFragment) page;
                }
                // Only the selected page gets the query, so the other page keeps whatever query it
                // last had. Positions other than 0 and 1 are ignored.
                if (position == 0) {
                    callPatternsFragment.setSearchQuery(searchText);
                } else if (position == 1) {
                    notificationPatternsFragment.setSearchQuery(searchText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void onAddPatternResult(ActivityResult result) {
        // Only a RESULT_OK return refreshes the banner and tries an interstitial; a cancelled add
        // does neither.
        if (result.getResultCode() != RESULT_OK) return;
        setupBannerAd();
        showInterstitialOnExit();
    }

    // ================= SEARCH =================
    private void setupSearch() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        searchView = findViewById(R.id.searchView);
        searchView.setVisibility(View.GONE);
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        // The query is trimmed first, so "  ring " filters as "ring".
                        pagerAdapter.filterPatterns(tabLayout.getSelectedTabPosition(), s.trim());
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        pagerAdapter.filterPatterns(tabLayout.getSelectedTabPosition(), s.trim());
                        return false;
                    }
                });

        searchView.setOnCloseListener(this::onSearchClosed);
    }

    // ================= SEARCH =================
    private boolean onSearchClosed() {
        // Closing the search sends an empty query to the selected page before the toolbar comes
        // back. Returning false lets the SearchView clear and iconify itself.
        pagerAdapter.filterPatterns(tabLayout.getSelectedTabPosition(), "");
        toolbar.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        return false;
    }

    private void showInterstitialAd() {

        // No load is requested while bannerEnabled is false or ads are removed.
        if (!appState.bannerEnabled || preferences.isRemoveAds(AllPatternsActivity.this))
            return;

        InterstitialAdManager interstitialManager = InterstitialAdManager.getInstance();
        // onAdClosed rebuilds this screen's banner once the interstitial is dismissed.
        interstitialManager.setInterstitialListener(new InterstitialAdManager.InterstitialListener() {
            @Override
            public void onAdLoaded() { /* Required override, but not used here */ }

            @Override
            public void onAdFailed(LoadAdError error) { /* Required override, but not used here */ }

            @Override
            public void onAdClosed() {
                // Reload banner
                setupBannerAd();
            }
        });

        // A load is requested only when none is already loaded, so repeated starts do not ask
        // again.
        if (!interstitialManager.isInterstitialLoaded()) {
            interstitialManager.initInterstitial(
                    AllPatternsActivity.this,
                    AllPatternsActivity.this
            );
        }
    }

    // ================= BACK FINISH =================
    @Override
    public void finish() {
        // Every exit path ends here, so back, home and the pattern-help redirect all try an
        // interstitial after finishing.
        super.finish();
        showInterstitialOnExit();
    }


    private void showInterstitialOnExit() {

        if (appState == null) appState = AppManager.getInstance();

        InterstitialAdManager interstitialManager =
                InterstitialAdManager.getInstance();

        if (!appState.bannerEnabled || preferences.isRemoveAds(AllPatternsActivity.this))
            return;

        // Only show if already loaded in showInterstitialAd()
        if (interstitialManager.isInterstitialLoaded()) {
            // bannerEnabled is cleared before showing, so both showInterstitialAd and this method
            // skip interstitials until the flag is set again.
            appState.bannerEnabled = false;
            interstitialManager.showInterstitial(
                    AllPatternsActivity.this,
                    AllPatternsActivity.this
            );
        }
        // DO NOT reload interstitial here
    }

    // ================= BANNER ADS =================
    public void setupBannerAd() {
        // Public so other code holding this activity can rebuild the banner. With ads removed the
        // container is hidden; otherwise CrossPromoView fills its static and live slots, and any
        // exception is printed.
        try {
            ConstraintLayout adLayout = findViewById(R.id.bannerAdConstraintLayout);
            if (preferences.isRemoveAds(AllPatternsActivity.this)) {
                adLayout.setVisibility(View.GONE);
            } else {
                adLayout.setVisibility(View.VISIBLE);
                new CrossPromoView(this, this,
                        findViewById(R.id.staticBannerAdRelativeLayout),
                        findViewById(R.id.liveBannerAdRelativeLayout)).showBannerAd();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

}
