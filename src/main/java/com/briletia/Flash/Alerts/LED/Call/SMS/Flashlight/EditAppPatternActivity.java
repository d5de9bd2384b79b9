/*
 * Shows the notification flash patterns for one app, or for SMS when the intent says so, and lets
 * the user test a pattern on the torch and save one. On the first onStart the intent extras are
 * read, the repository, FlashBlinker and adapter are built, and setUpViews wires the toolbar,
 * search and list before loading every pattern through filterPatterns. Row taps come back through
 * onPatternSelected, which records the choice and may start or stop a test through testPattern and
 * playSelectedPattern. FlashBlinker reports playback changes to applyTestMode. The save item calls
 * savePattern, and back or home return RESULT_OK with whatever resultIntent holds so far.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.BannerAdManager;
import app.ads.CrossPromoView;
import app.flash.AppLogger;
import app.flash.AppManager;
import app.flash.FlashBlinker;
import app.flash.FlashControl;
import app.flash.SettingsStore;
import app.flash.dao.PatternRepository;
import model.AlertConfig;
import model.AppRule;
import flash.adapter.PatternGroupAdapter;

import java.util.List;

public class EditAppPatternActivity extends AppCompatActivity {
    /**
     * Static, so the row position outlives this instance and is shared by every copy of the
     * screen. -1 means no pattern has been tested yet.
     */
    private static int activePosition = -1;

    /**
     * Shared singleton whose context and activity fields are pointed at this screen in onCreate,
     * onStart and onResume.
     */
    private final AppManager appState = AppManager.getInstance();
    /**
     * Collects result extras over the screen's life, and every exit path hands it to setResult.
     */
    private final Intent resultIntent = new Intent();
    private final SettingsStore prefs = SettingsStore.getInstance();

    private Toolbar toolbar;
    private SearchView searchView;

    /**
     * Last query that passed through filterPatterns; a repeat of it is ignored.
     */
    private String searchQuery = "";
    /**
     * Limits the setup in onStart to the first start of this instance, since onStart runs again
     * each time the screen comes back into view.
     */
    private boolean firstStart = true;

    /**
     * Set together with chosenPatternId, only by callbacks whose patternId is not -1; savePattern
     * reads both.
     */
    private AppRule assignedRule;
    private AlertConfig selectedPattern;
    private int chosenPatternId = -1;
    /**
     * Stays empty for SMS, or when the intent has no appPackage extra.
     */
    private String appPackage = "";

    private FlashBlinker patternPlayer;
    private PatternGroupAdapter adapter;
    private PatternRepository patternRepository;
    /**
     * The list currently observed; filterPatterns swaps it for each new query.
     */
    private LiveData<List<AlertConfig>> shownPatterns;

    private boolean forSms = false;
    private boolean testing = false;



    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // A back press first collapses an open search. Only when the search is already
            // iconified does the screen finish with the result.
            if (searchView.isIconified()) {
                setResult(Activity.RESULT_OK ,resultIntent);
                finish();
            } else {
                searchView.setIconified(true);
            }
        }
    };
    /**
     * Called by patternPlayer when playback state changes. The adapter flags are kept opposite to
     * testing so the row at activePosition is redrawn to match.
     */
    private void applyTestMode(boolean enabled) {
        testing = enabled;
        adapter.isPlaying = !testing;
        adapter.onPlaybackStopped(activePosition, !testing);
    }

    /**
     * state -1 means the selection changed without a test toggle; 1 starts a test and other values
     * stop it. patternId -1 leaves the chosen pattern as it was. The previously tested row is
     * reset before activePosition is overwritten, so it must stay in this order.
     */
    private void onPatternSelected(int patternId, int position, int state, AppRule assignedRule, AlertConfig selectedPattern) {
        // Example: while row 2 is playing, a tap with state 1 on row 5 resets row 2, then sets
        // activePosition to 5 and testing to true, and plays the new pattern.
        if(testing){
            if(state != -1){
                adapter.onPlaybackStopped(activePosition, false);
            }
        }
        if(state != -1) {
            activePosition = position;
            testing = state == 1;
            this.selectedPattern = selectedPattern;
            testPattern();
        }
        if(patternId != -1){
            this.assignedRule = assignedRule;
            this.chosenPatternId = patternId;
        }
    }

    private boolean onSearchClosed() {
        filterPatterns("");
        toolbar.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        return false;
    }

    /**
     * Only acts once a pattern has been chosen. SMS saves with a null rule, while an app saves
     * assignedRule and returns the package and pattern name.
     */
    private void savePattern(){
        if (chosenPatternId != -1) {
            // Looked up again by id, so the toast and the result use the stored pattern's name.
            AlertConfig selectedAlertConfig = patternRepository.getPattern(chosenPatternId);
            if (forSms) {
                FirebaseAnalytics.getInstance(this).logEvent("NW_SMSpattern_Save_Clk", new Bundle());
                // The "##" placeholder in the patternAssign string is replaced with the pattern's
                // name.
                Toast.makeText(
                        this,
                        getString(R.string.patternAssign).replace("##",  selectedAlertConfig.getName()),
                        Toast.LENGTH_SHORT
                ).show();
                adapter.saveSelection(null, chosenPatternId);
                // Tells the caller an SMS pattern was saved. The app branch instead returns
                // fromSetPattern with the package and the pattern name.
                resultIntent.putExtra("saveEditSMSPattern", true);
            } else {
                FirebaseAnalytics.getInstance(this).logEvent("NW_NotificationPattern_Save_Clk", new Bundle());
                adapter.saveSelection(assignedRule, chosenPatternId);
                resultIntent.putExtra("fromSetPattern", true);
                resultIntent.putExtra("packageName", appPackage);
                resultIntent.putExtra("patternName", selectedAlertConfig.getName());
            }
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
       public boolean onPrepareOptionsMenu(Menu menu) {

            return super.onPrepareOptionsMenu(menu);
        }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_search_menu, menu);
        // Item id 1 is the save action, which onOptionsItemSelected routes to savePattern.
        menu.add(0, 1, 0, R.string.save_paturn)
                .setIcon(R.drawable.ic_save_black)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_OK ,resultIntent);
            finish();
            return true;
        } else if (item.getItemId() == R.id.search) {
            // The toolbar is made INVISIBLE, so it keeps its space, while the search view is shown
            // and opened for typing.
            toolbar.setVisibility(View.INVISIBLE);
            searchView.setVisibility(View.VISIBLE);
            searchView.setIconified(false);
            return true;
        } else if (item.getItemId() == 1) {
            // There is no return here, so the save case falls through to the superclass result.
            savePattern();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();

        // Ends any test when the screen pauses: the flag is cleared, the active row is redrawn as
        // stopped, and the player is stopped if it has an executor.
        testing = false;
        adapter.onPlaybackStopped(activePosition, true);

        if (patternPlayer.executor != null){
            patternPlayer.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locale and font scale are applied before setContentView inflates the layout.
        AppManager.applyLocale(this);
        AppManager.applyFontScale(this);
        setContentView(R.layout.activity_edit_pattern);
        appState.context = this;
        appState.activity = this;
        getOnBackPressedDispatcher().addCallback(backCallback);
        AppLogger.logScreenName("EditAppPatternActivity");
    }


    @Override
    protected void onResume() {
        super.onResume();

        appState.context = this;
        appState.activity = this;

        if (!prefs.isRemoveAds(this)) {
            BannerAdManager.getInstance().destroyBanner();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();

        appState.context = this;
        appState.activity = this;

        if (firstStart) {
             if (getIntent().hasExtra("isForSMS")) {
                 // A missing extra leaves forSms false, so the screen edits an app pattern.
                 forSms = getIntent().getBooleanExtra("isForSMS", false) ;
             }

            if (forSms) {
                ((TextView) findViewById(R.id.AppNameTextView)).setText(getResources().getString(R.string.editSMSPattern));
                // Added before any save, so leaving with back also tells the caller the result
                // came from the SMS editor.
                resultIntent.putExtra("fromEditSMSPattern", true);
            } else {
                if (getIntent().hasExtra("appName")) {
                    ((TextView) findViewById(R.id.AppNameTextView)).setText(getIntent().getStringExtra("appName"));
                }

                if (getIntent().hasExtra("appPackage")) {
                    appPackage = getIntent().getStringExtra("appPackage");
                }
            }

            // These three must exist before setUpViews, which attaches the adapter and loads the
            // list from the repository.
            patternRepository = new PatternRepository(this);
            patternPlayer = new FlashBlinker(false, this::applyTestMode);
            adapter = new PatternGroupAdapter(this, appPackage, true, forSms, this::onPatternSelected);

            setUpViews();
            firstStart = false;
        }
    }

    private void testPattern() {
        AppLogger.logMessage("CallFlashFragment_TestButtonClk");
        // With the torch off nothing plays, and FlashControl.onFlashClicked handles the tap
        // instead.
        if (FlashControl.torchOn) {
            // Update new user flag
            if (prefs.isNewUserEvent(this) && prefs.isCallPatternTestEvent(this)) {
                FirebaseAnalytics.getInstance(this).logEvent("T5_Call_Pattern_Test", new Bundle());
                prefs.setCallPatternTestEvent(this, false);
            }
            playSelectedPattern();
        }
        else {
            FlashControl.onFlashClicked(this);
        }
    }

    private void loadBannerAd() {
        try {
            ConstraintLayout callFlashBottomBannerAd = findViewById(R.id.bannerAdConstraintLayout);

            // With ads removed the banner container is hidden. Otherwise it is shown and filled by
            // CrossPromoView.
            if (prefs.isRemoveAds(this)) {
                callFlashBottomBannerAd.setVisibility(View.GONE);
            }
            else {
                callFlashBottomBannerAd.setVisibility(View.VISIBLE);

                CrossPromoView bannerAdView = new CrossPromoView(
                        this,
                        this,
                        findViewById(R.id.staticBannerAdRelativeLayout),
                        findViewById(R.id.liveBannerAdRelativeLayout)
                );
                bannerAdView.showBannerAd();
            }
        }
        catch (Exception e) {
            // Any failure while finding the views or showing the ad is printed and swallowed, so
            // the screen still opens.
            e.printStackTrace();
        }
    }

    private void setUpViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        searchView = findViewById(R.id.searchView);
        // Stays hidden until the search menu item reveals it.
        searchView.setVisibility(View.GONE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke refilters with the trimmed text, and filterPatterns skips text
                // equal to the last query.
                filterPatterns(newText.trim());
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                filterPatterns(query.trim());
                return false;
            }
        });
        // Closing the search restores the full list and the toolbar.
        searchView.setOnCloseListener(this::onSearchClosed);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider_item_decoration);
        // The custom divider is used only when the drawable resource resolves.
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
        }

        RecyclerView recyclerView = findViewById(R.id.editAppPatternRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);

        // Set to a value that differs from the empty string, so the following filterPatterns("")
        // passes its equality check and loads every pattern.
        searchQuery = "c";
        filterPatterns("");

        loadBannerAd();
    }

    private void playSelectedPattern() {
        if (selectedPattern != null) {
            if (!testing) {
                // With no test running, any playback is stopped and nothing new starts.
                patternPlayer.stop();
            }
            else {
                // Stop the previous pattern in case it is still running
                if (patternPlayer.executor != null && (!patternPlayer.executor.isShutdown() || !patternPlayer.executor.isTerminated())) {
                    patternPlayer.stop();
                }
                // Plays with the pattern's on and off durations, 0 as the third argument, and its
                // count.
                patternPlayer.start(selectedPattern.getOnDuration(), selectedPattern.getOffDuration(), 0, selectedPattern.getCount());
            }
        }
    }

    /**
     * A query equal to the last one does nothing. An empty query loads every pattern and any other
     * query runs a search. Each call that gets through stops observing the previous list, so only
     * the latest query fills the screen.
     */
    public void filterPatterns(String query) {
        if (!searchQuery.equals(query)) {
            searchQuery = query;
            if (shownPatterns != null) shownPatterns.removeObservers(this);
            if (query.isEmpty()) {
                (shownPatterns = patternRepository.getNotificationPatterns()).observe(this, this::showAllPatterns);
            } else {
                (shownPatterns = patternRepository.searchNotificationPatterns(query)).observe(this, this::showFilteredPatterns);
            }
        }
    }

    private void showAllPatterns(List<AlertConfig> patterns) {
        // Both observers hand the list straight to the adapter.
        adapter.submitList(patterns);
    }


    private void showFilteredPatterns(List<AlertConfig> filteredPatterns) {
        adapter.submitList(filteredPatterns);
    }





}
