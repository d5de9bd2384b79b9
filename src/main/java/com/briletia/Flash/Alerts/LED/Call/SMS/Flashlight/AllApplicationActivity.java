/*
 * Lists installed apps from InstalledAppManager's shared appItems and labels in a filterable
 * RecyclerView and opens EditAppPatternActivity for a tapped row. The toolbar, search view and
 * list are built once, on the first onStart. While the search is open it takes the toolbar's
 * place, and each query change goes to the adapter's filter. When the editor returns RESULT_OK the
 * adapter refreshes, and if a pattern was set a PatternSetDialog is shown and the edited row
 * redrawn. Back and the home arrow return RESULT_OK with isFromApp=true.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.BannerAdManager;
import app.ads.CrossPromoView;
import app.ads.InstalledAppManager;

import app.flash.AppLogger;
import app.flash.AppManager;
import app.flash.SettingsStore;

import app.dialog.PatternSetDialog;

import flash.adapter.AllAppsController;

public class AllApplicationActivity extends AppCompatActivity {

    private final SettingsStore preferences = SettingsStore.getInstance();
    private final AppManager appState = AppManager.getInstance();

    /**
     * Lets onStart build the list only once; later starts, such as a return from the editor, keep
     * the adapter and its current filter.
     */
    private boolean firstStart = true;
    /**
     * Reused both for the result sent back to the caller and for the intent that launches the
     * editor.
     */
    private Intent resultIntent;

    /**
     * Static and shared. It is cleared in onDestroy, and onEditPatternResult returns early while
     * it is null.
     */
    public static AllAppsController adapter;
    private Toolbar toolbar;
    private SearchView searchView;
    /**
     * Set by openEditPattern before the editor opens and read by onEditPatternResult to redraw
     * that row. Being static, it is shared by every instance of this screen.
     */
    private static int editedAppPosition;
    /**
     * Registered in a field initializer, so it exists before the activity starts, as the activity
     * result API requires.
     */
    private final ActivityResultLauncher<Intent> editPatternLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onEditPatternResult);

    // ---------------- Back ----------------
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // A first back press with the search open only collapses it; the screen finishes on a
            // back press while the search is iconified.
            if (searchView.isIconified()) {
                resultIntent = new Intent();
                resultIntent.putExtra("isFromApp", true);
                setResult(RESULT_OK, resultIntent);
                finish();
            } else {
                searchView.setIconified(true);
            }
        }
    };

    // ---------------- Lifecycle ----------------
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(this);
        AppManager.applyFontScale(this);
        setContentView(R.layout.activity_all_application);
        appState.context = AllApplicationActivity.this;
        appState.activity = AllApplicationActivity.this;
        getOnBackPressedDispatcher().addCallback(backCallback);
        AppLogger.logScreenName("AllApplicationActivity");
    }

    @Override protected void onStart() { super.onStart();
        appState.context = AllApplicationActivity.this;
        appState.activity = AllApplicationActivity.this;
        // setupAppList builds the toolbar and search view, so the back callback and menu handlers,
        // which use them, rely on it having run.
        if (firstStart) { setupAppList(); firstStart = false; }
    }

    @Override protected void onResume() { super.onResume();
        appState.context = AllApplicationActivity.this;
        appState.activity = AllApplicationActivity.this;
        // With ads on, the shared BannerAdManager banner is destroyed on each resume; this
        // screen's banner comes from CrossPromoView in setupBannerAd.
        if (!preferences.isRemoveAds(AllApplicationActivity.this))
            BannerAdManager.getInstance().destroyBanner();
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) { return super.onPrepareOptionsMenu(menu); }

    @Override protected void onDestroy() { super.onDestroy(); adapter = null; }

    @Override public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (AppManager.tryAcquire(500)) {
                resultIntent = new Intent();
                resultIntent.putExtra("isFromApp", true);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
            return true;
        } else if (item.getItemId() == R.id.search) {
            if (AppManager.tryAcquire(500)) {
                // INVISIBLE rather than GONE keeps the toolbar's space in the layout while the
                // search view covers it.
                toolbar.setVisibility(View.INVISIBLE);
                searchView.setVisibility(View.VISIBLE);
                searchView.setIconified(false);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_search_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private boolean canShowAds() {
        // Read once, when the adapter is built, so a later change in network or ad settings does
        // not reach the existing list.
        return !preferences.isRemoveAds(this)
                && AppManager.isNetworkConnected(this);
    }

    /**
     * The adapter calls this for a tapped row, passing its position, package name and label.
     */
    private void openEditPattern(int position, String packageName, String appLabel) {
        editedAppPosition = position;
        resultIntent = new Intent(this, EditAppPatternActivity.class)
                .putExtra("isForSMS", false)
                .putExtra("appPackage", packageName)
                .putExtra("appName", appLabel);
        editPatternLauncher.launch(resultIntent);
    }

    // ---------------- Handle result from EditAppPatternActivity ----------------
    private void onEditPatternResult(ActivityResult result) {
        // A cancelled or failed edit skips the banner refresh and the list refresh.
        if (result.getResultCode() != RESULT_OK) return;
        setupBannerAd();
        try {
            if (adapter == null) return;
            adapter.refreshList();

            // fromSetPattern defaults to false, so a result with no data or without that extra
            // only refreshes the list.
            if (result.getData() != null && result.getData().getBooleanExtra("fromSetPattern", false)) {
                new PatternSetDialog(this, AllApplicationActivity.this, R.style.FullScreenDialog,result.getData().getStringExtra("packageName"),result.getData().getStringExtra("patternName")).show();
                adapter.notifyItemChanged(editedAppPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAppList() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        searchView = findViewById(R.id.searchView);
        searchView.setVisibility(View.GONE);
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    public boolean onQueryTextSubmit(String s) {
                        // Returning false from both callbacks leaves the SearchView's default
                        // handling in place.
                        adapter.filter(s);
                        return false;
                    }

                    public boolean onQueryTextChange(String s) {
                        adapter.filter(s);
                        return false;
                    }
                });
        searchView.setOnCloseListener(this::onSearchClosed);
        // Set up divider decoration
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(AllApplicationActivity.this, LinearLayoutManager.VERTICAL);
        Drawable drawable =
                ContextCompat.getDrawable(AllApplicationActivity.this, R.drawable.divider_item_decoration);
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
        }
        // The adapter receives openEditPattern as its row-tap callback, the shared app lists, and
        // whether rows may include ads.
        adapter = new AllAppsController(
                AllApplicationActivity.this,
                AllApplicationActivity.this,
                this::openEditPattern,
                InstalledAppManager.appItems, InstalledAppManager.labels,
                canShowAds());
        RecyclerView recyclerView = findViewById(R.id.applicationsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(AllApplicationActivity.this));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Keeps views for up to 20 off-screen rows, so they are reused without rebinding when
        // scrolled back.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_AUTO);
        recyclerView.setAdapter(adapter);
        // The list is first filled through the adapter's filter with an empty query, the same path
        // that later searches use.
        adapter.filter("");

        setupBannerAd();
    }

    /**
     * Returning false lets the SearchView go on with its own close behaviour, clearing and
     * iconifying itself.
     */
    private boolean onSearchClosed() {
        toolbar.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        return false;
    }

    private void setupBannerAd() {
        // Any exception while finding or filling the banner views is printed, and the list screen
        // keeps working.
        try {
            ConstraintLayout adLayout = findViewById(R.id.bannerAdConstraintLayout);
            if (preferences.isRemoveAds(AllApplicationActivity.this)) {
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
