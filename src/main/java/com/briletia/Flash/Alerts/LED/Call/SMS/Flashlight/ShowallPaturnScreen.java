/*
 * Shows flash patterns on two tabbed pages, one for calls and one for notifications, and sends
 * toolbar menu actions to the page whose index is held in currentTab. On each onStart the screen
 * applies the saved language and status bar color, then builds the toolbar and the pager again.
 * The shared AppState singleton carries the search view, the activity references, the preference
 * editor and the pattern tab to open first. onPause and onStop stop any task AppState holds as
 * running, and the home button and back key can return to FlashMainActivity.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.briletia.Flash.Alerts.LED.Call.SMS.Utiles.AppSettings;
import com.briletia.Flash.Alerts.LED.Call.SMS.templetes.AppState;

import com.briletia.Flash.Alerts.LED.Call.SMS.fragments.NotificationTabFragment;
import com.briletia.Flash.Alerts.LED.Call.SMS.fragments.ContactsTabFragment;
import com.briletia.Flash.Alerts.LED.Call.SMS.adapters.ContactsPagerAdapter;

import java.util.List;
import java.util.Vector;

/**
 * Shows the call and notification flash patterns in tabs.
 */
public class ShowallPaturnScreen extends AppCompatActivity {

    /**
     * Process-wide singleton; the fields this screen writes into it replace whatever an earlier
     * screen stored there.
     */
    final AppState appState = AppState.getInstance();
    private ViewPager viewPager;
    /**
     * Static, so it outlives any one instance; onOptionsItemSelected treats 0 as the call page and
     * every other value as the notification page, matching the order of pages in setupViewPager.
     */
    public static int currentTab = 0;
    private TabLayout tabLayout;

    private void setupViewPager() {
        tabLayout = findViewById(R.id.tabs_show);

        // The order of adds fixes the tab indices: index 0 is CallPatternFragment and index 1 is
        // NotiPatternFragment.
        List<Fragment> fragmentList = new Vector<>();
        fragmentList.add(new CallPatternFragment());
        fragmentList.add(new NotiPatternFragment());
        ContactsPagerAdapter adapter = new ContactsPagerAdapter(this, getSupportFragmentManager(), fragmentList, "Add_Pattern");


        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // Drops the page listener of an earlier onStart, so listeners do not pile up.
        viewPager.clearOnPageChangeListeners();
        tabLayout.setupWithViewPager(viewPager);
        // The match ignores case, so "contacts" opens page 0, while any other value, such as
        // "Notification", opens page 1.
        if (appState.patternTab.equalsIgnoreCase("Contacts")) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
        currentTab = viewPager.getCurrentItem();
        // Registered only after the initial setCurrentItem, so that first selection never reaches
        // it; currentTab is set from the shown page above instead.
        viewPager.c(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Keeps the menu actions aimed at the page the user has just swiped or tapped to.
                currentTab = i;
                ContactsPagerAdapter pagerAdapter = (ContactsPagerAdapter) viewPager.getAdapter();
                try {
                    // Walks every page index through the adapter. When page 0 is selected, a
                    // ContactsTabFragment is refreshed only on API 23 and up; for any other page,
                    // a NotificationTabFragment is refreshed. Fragments of other types are left
                    // alone.
                    for (int position = 0; position < pagerAdapter.getCount(); position++) {
                        Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, position);
                        if (fragment.k0()) {
                            if (i == 0) {
                                if (fragment instanceof ContactsTabFragment && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    ((ContactsTabFragment) fragment).refreshList();
                                }
                            } else if ((fragment instanceof NotificationTabFragment)) {
                                ((NotificationTabFragment) fragment).refreshList();
                            }
                        }

                    }
                } catch (Exception e1) {
                    // ignored
                }

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    /**
     * Finishes this screen before starting FlashMainActivity; it runs from the delayed post in
     * onOptionsItemSelected.
     */
    private void goToMainActivity() {
        finish();
        startActivity(new Intent(this, FlashMainActivity.class));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getResources().getString(R.string.Pattern));

        // The search view is kept in AppState rather than in a field, and onCreateOptionsMenu and
        // onBackPressed read it from there.
        appState.searchView = findViewById(R.id.search_view_pat);
        appState.searchView.setHint(getResources().getString(R.string.search_hint_coman));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View view = this.getCurrentFocus();
                if (view instanceof EditText) {
                    Rect outRect = new Rect();
                    view.getGlobalVisibleRect(outRect);
                    // Hide the keyboard when touching outside the focused text field
                    if (!outRect.contains((int) (event.getRawX()), (int) (event.getRawY()))) {
                        view.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            // If handling throws, the event is reported as not consumed rather than crashing.
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        if (appState.searchView != null) {
            if (appState.searchView.isSearchOpen()) {
                appState.searchView.k();
            } else {
                super.onBackPressed();
                finish();
                startActivity(new Intent(this, FlashMainActivity.class));
            }
        } else if (appState.backNavigationEnabled) {
            super.onBackPressed();
            finish();
            startActivity(new Intent(this, FlashMainActivity.class));

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // AppState is set up and the saved language, defaulting to "en", is applied before the
        // layout is inflated.
        appState.initialize(getApplicationContext());
        String lang = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("language", "en");
        appState.applyLanguage(lang, this);
        setContentView(R.layout.showall_paturn_screen);

        // onStart and onResume set currentActivity again, and onStart on API 23 and up replaces
        // context with the application context.
        appState.currentActivity = this;
        appState.registerActivity(this);
        appState.context = this;
        appState.hostActivity = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The language is applied again here so that it is in place before the menu is inflated.
        String lang = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("language", "en");
        appState.applyLanguage(lang, this);

        getMenuInflater().inflate(R.menu.search_new, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Relies on setupToolbar having already stored this screen's search view in AppState.
        appState.searchView.setMenuItem(searchItem);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The tap acts only when isClickAllowed(500) returns true, yet it is reported as
                // handled either way; goToMainActivity then runs 156 ms later on this thread's
                // looper rather than at once.
                if (appState.isClickAllowed(500)) {
                    appState.handleHomeClick();
                    new Handler(Looper.myLooper()).postDelayed(this::goToMainActivity, 156);
                }
                return true;
            // Each pattern action picks the call fragment when currentTab is 0 and the
            // notification fragment otherwise. It looks the fragment up by the string resource
            // used as its tag; when no fragment has that tag, a new unattached instance receives
            // the call instead.
            case R.id.add_new:
                if (currentTab == 0) {
                    CallPatternFragment cf = (CallPatternFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.call));
                    if (cf == null) {
                        cf = new CallPatternFragment();
                    }
                    cf.assignPattern();
                    // The click event is logged to Firebase Analytics only when AppSettings
                    // reports analytics as enabled.
                    if (AppSettings.getInstance().isAnalyticsEnabled(this))
                        FirebaseAnalytics.getInstance(this).logEvent("T7_Contact_Assign_Clk", new Bundle());
                } else {
                    NotiPatternFragment nf = (NotiPatternFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.noti));
                    if (nf == null) {
                        nf = new NotiPatternFragment();
                    }
                    nf.assignPattern();
                    if (AppSettings.getInstance().isAnalyticsEnabled(this))
                        FirebaseAnalytics.getInstance(this).logEvent("T7_Notification_Assign_Clk", new Bundle());
                }
                return true;
            case R.id.add_new_pat:
                if (currentTab == 0) {
                    CallPatternFragment cf = (CallPatternFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.call));
                    if (cf == null) {
                        cf = new CallPatternFragment();
                    }
                    cf.addNewPattern();
                    // Add_paturn_activity.selectedTab gets 0 for calls and 1 for notifications,
                    // the same indices this screen uses for its pages.
                    Add_paturn_activity.selectedTab = 0;
                } else {
                    NotiPatternFragment nf = (NotiPatternFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.noti));
                    if (nf == null) {
                        nf = new NotiPatternFragment();
                    }
                    nf.addNewPattern();
                    Add_paturn_activity.selectedTab = 1;
                }
                return true;
            case R.id.edit_pat:

                if (currentTab == 0) {
                    CallPatternFragment cf = (CallPatternFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.call));
                    if (cf == null) {
                        cf = new CallPatternFragment();
                    }
                    cf.editPattern();
                    Add_paturn_activity.selectedTab = 0;
                } else {
                    NotiPatternFragment nf = (NotiPatternFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.noti));
                    if (nf == null) {
                        nf = new NotiPatternFragment();
                    }
                    nf.editPattern();
                    Add_paturn_activity.selectedTab = 1;
                }
                return true;
            case R.id.delete_pat:

                // Delete and share leave Add_paturn_activity.selectedTab unchanged.
                if (currentTab == 0) {
                    CallPatternFragment cf = (CallPatternFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.call));
                    if (cf == null) {
                        cf = new CallPatternFragment();
                    }
                    cf.deletePattern();
                } else {
                    NotiPatternFragment nf = (NotiPatternFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.noti));
                    if (nf == null) {
                        nf = new NotiPatternFragment();
                    }
                    nf.deletePattern();
                }
                return true;
            case R.id.share_pat:

                if (currentTab == 0) {
                    CallPatternFragment cf = (CallPatternFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.call));
                    if (cf == null) {
                        cf = new CallPatternFragment();
                    }
                    cf.sharePattern();
                } else {
                    NotiPatternFragment nf = (NotiPatternFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.noti));
                    if (nf == null) {
                        nf = new NotiPatternFragment();
                    }
                    nf.sharePattern();
                }
                return true;

        }
        // Items not matched above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null test means stopRunningTask is called only when AppState holds a task; onStop
        // makes the same check.
        if (appState.runningTask != null) {
            appState.stopRunningTask();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initPreferences runs first so that editor is ready. The screen is then marked as not in
        // background and the stored background time is reset to "00:00", and apply writes the
        // change asynchronously.
        appState.initPreferences(getApplicationContext());
        appState.editor.putBoolean("isappBackground", false);
        appState.editor.putString("Backgoundtime", "00:00");
        appState.editor.apply();
        appState.currentActivity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        appState.currentActivity = this;
        appState.initPreferences(getApplicationContext());
        // The language from preferences is applied using the application context this time.
        appState.applyLanguage(appState.preferences.getString("language", "en"), getApplicationContext());
        // On API 21 and up, the translucent flag is cleared and the bar-background flag is added
        // so that setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.stutus_barnew));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            appState.currentActivity = this;
            appState.registerActivity(this);
            appState.context = getApplicationContext();
            // Go back to the main screen when a required permission is missing
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
                // Opens the main screen with no transition animation when READ_CONTACTS or
                // READ_PHONE_STATE is missing. This screen is not finished, and the toolbar and
                // pager setup below still run.
                startActivity(new Intent(ShowallPaturnScreen.this, FlashMainActivity.class));
                this.overridePendingTransition(0, 0);
            }
        }

        // Both run on every onStart, so the toolbar, the search view reference and the pager, with
        // a new adapter and new fragment objects, are rebuilt each time the screen becomes
        // visible.
        setupToolbar();
        setupViewPager();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the running task on stop as well, for the case where onPause found none but one
        // has started since.
        if (appState.runningTask != null) {
            appState.stopRunningTask();
        }
    }
}
