/*
 * Hosts one pattern editor, picked by the launching intent's selectedTab extra: 0 shows the
 * call-pattern editor and 1 the notification-pattern editor, each given its id extra or -1.
 * onCreate reads the extras and registers back handling, and onStart attaches the editor fragment
 * and refreshes the banner. The Save menu item goes through savePattern to the editor's own save
 * method. Back and the home arrow both finish with RESULT_OK. onCreate, onStart and onResume each
 * point the shared AppManager's context and activity at this screen.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.CrossPromoView;
import app.flash.AppLogger;
import app.flash.AppManager;
import app.flash.FlashControl;
import app.flash.SettingsStore;
import app.velvinex.CallPatternEditFragment;
import app.velvinex.NotificationPatternEditFragment;

public class AddPatternsActivity extends AppCompatActivity {
    // ---------------- Services ----------------
    private final SettingsStore preferences = SettingsStore.getInstance();
    // ---------------- State ----------------
    private int selectedTab = 0;
    private Fragment currentFragment;
    /**
     * Given to CallPatternEditFragment.newInstance when tab 0 is shown; stays -1 when the intent
     * has no callVelviNexID extra.
     */
    private int callVelviNexId = -1;
    /**
     * Given to NotificationPatternEditFragment.newInstance when tab 1 is shown; stays -1 when the
     * intent has no notificationVelviNexID extra.
     */
    private int notificationVelviNexId = -1;
    private AppManager appState = AppManager.getInstance();

    // ---------------- Back ----------------
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() { setResult(RESULT_OK); finish(); }
    };

    // ---------------- Lifecycle ----------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(this);
        AppManager.applyFontScale(this);
        setContentView(R.layout.add_paturn_new);
        setupToolbar();
        // The id extras are read only inside this check, so an intent carrying an id but no
        // selectedTab leaves tab 0 and both ids at -1.
        if (getIntent() != null && getIntent().hasExtra("selectedTab")) {
            selectedTab = getIntent().getIntExtra("selectedTab", 0);
            if (getIntent().hasExtra("callVelviNexID")) { callVelviNexId = getIntent().getIntExtra("callVelviNexID", -1); }
            if (getIntent().hasExtra("notificationVelviNexID")) { notificationVelviNexId = getIntent().getIntExtra("notificationVelviNexID", -1); }
        }
        // The callback is created enabled, so every system back reaches backCallback and finishes
        // with RESULT_OK.
        getOnBackPressedDispatcher().addCallback(backCallback);
        FlashControl.turnOnTorch(AddPatternsActivity.this);
        // onStart and onResume set these again, so the shared fields point back at this screen
        // after another activity has set them while this one was in the background.
        appState.context = AddPatternsActivity.this;
        appState.activity = AddPatternsActivity.this;
        AppLogger.logScreenName("AddPatternsActivity");


    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) { return super.onPrepareOptionsMenu(menu); }
    @Override public void onResume() { super.onResume();
        appState.context = AddPatternsActivity.this;
        appState.activity = AddPatternsActivity.this;
    }

    @Override public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // When AppManager.tryAcquire(500) returns false the tap is still consumed, but the screen
        // stays open.
        if (item.getItemId() == android.R.id.home) { if (AppManager.tryAcquire(500)) { setResult(RESULT_OK); finish(); } return true; }
        // Id 1 is the Save item added in onCreateOptionsMenu; the two must use the same number.
        if (item.getItemId() == 1) { AppLogger.logMessage("AddNewPatternScreen_SaveButtonClk"); savePattern(); return true; }
        return super.onOptionsItemSelected(item);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Group 0, item id 1, order 0, always shown as an action so Save is visible in the
        // toolbar.
        menu.add(0, 1, 0, R.string.save_paturn).setIcon(R.drawable.ic_save_black).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override protected void onStart() { super.onStart();
        appState.context = AddPatternsActivity.this;
        appState.activity = AddPatternsActivity.this;
        // The banner is rebuilt on every start, including returns from other screens.
        setupBannerAd();
        // An editor fragment is created only when the container holds none, so a return or a
        // rotation keeps the shown editor and its unsaved edits. A selectedTab other than 0 or 1
        // leaves currentFragment null, and Save then does nothing.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
        if (currentFragment == null && selectedTab == 0) {
            currentFragment = CallPatternEditFragment.newInstance(callVelviNexId);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainerView, currentFragment).commit();
        } else if (currentFragment == null && selectedTab == 1) {
            currentFragment = NotificationPatternEditFragment.newInstance(notificationVelviNexId);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainerView, currentFragment).commit();
        }
    }

    @Override protected void onDestroy() {
        if (appState != null) appState = null;
        super.onDestroy();
    }

    // ---------------- Save ----------------
    public void savePattern() {
        // Each branch needs the tab and the fragment type to agree, so a mismatch or a null
        // currentFragment does nothing. An exception from the fragment's save is printed and the
        // screen stays open.
        try {
            if (selectedTab == 0 && currentFragment instanceof CallPatternEditFragment) {
                // The analytics event is logged before the save, and only while isNewUserEvent
                // returns true.
                if (preferences.isNewUserEvent(AddPatternsActivity.this)) FirebaseAnalytics.getInstance(AddPatternsActivity.this).logEvent("T5_Call_Pattern_Save", new Bundle());
                ((CallPatternEditFragment) currentFragment).saveInputPattern();
            } else if (selectedTab == 1 && currentFragment instanceof NotificationPatternEditFragment) {
                if (preferences.isNewUserEvent(AddPatternsActivity.this)) FirebaseAnalytics.getInstance(AddPatternsActivity.this).logEvent("T5_Notification_Pattern_Save", new Bundle());
                ((NotificationPatternEditFragment) currentFragment).saveOrUpdatePattern();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void setupBannerAd() {
        try {
            // With ads removed the whole banner container is hidden; otherwise it is shown and
            // CrossPromoView fills its static and live slots.
            if (preferences.isRemoveAds(AddPatternsActivity.this)) {
                findViewById(R.id.bannerAdConstraintLayout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.bannerAdConstraintLayout).setVisibility(View.VISIBLE);
                new CrossPromoView(this, this,
                        findViewById(R.id.staticBannerAdRelativeLayout),
                        findViewById(R.id.liveBannerAdRelativeLayout)).showBannerAd();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Makes the layout's toolbar the action bar, so the Save item from onCreateOptionsMenu appears
     * in it.
     */
    private void setupToolbar() { setSupportActionBar(findViewById(R.id.toolbar)); }

}
