/*
 * Lets the user test call flash patterns on the torch and pick one to save, using the
 * activity_edit_pattern layout with search and a list. The first onStart builds the repository,
 * FlashBlinker and adapter, then setUpViews sets the title, wires search and the list, and loads
 * every call pattern through filterPatterns. Row taps reach onPatternSelected, which stores the
 * pattern and a test state in the static testMode, and FlashBlinker reports playback changes to
 * applyTestMode. Saving goes through savePattern, which proceeds only while testMode is -1, and
 * back or home return RESULT_OK with resultIntent.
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
import model.CallFlashPattern;
import flash.adapter.VelviNexAdapter;

import java.util.List;

/**
 * Lets the user pick the flash pattern for incoming calls, stored through
 * prefs.saveCallVelviNex.
 */
public class EditCallPatternActivity extends AppCompatActivity {
    /**
     * Static like testMode, so the last tested row carries over between instances of this screen.
     */
    private static int activePosition = -1;
    private static int testMode = -1;//-1 for none, 1 for test, 0 for no test

    private final AppManager appState = AppManager.getInstance();
    private final Intent resultIntent = new Intent();
    private final SettingsStore prefs = SettingsStore.getInstance();

    private Toolbar toolbar;
    private SearchView searchView;

    private String searchQuery = "";
    private boolean firstStart = true;

    /**
     * Updated on every callback, whether or not it starts a test; savePattern and
     * playSelectedPattern both read it.
     */
    private CallFlashPattern selectedPattern;
    private FlashBlinker patternPlayer;
    private VelviNexAdapter adapter;
    private PatternRepository patternRepository;
    private LiveData<List<CallFlashPattern>> shownPatterns;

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
    private void applyTestMode(boolean enabled) {
        // After any playback change testMode is 0 or 1, so savePattern does nothing until the next
        // plain selection sets it back to -1.
        testMode = enabled ? 1 : 0;//To know which state to go (test or not test)
        adapter.isPlaying = !enabled;
        adapter.onPlaybackStopped(activePosition, !enabled);
    }

    /**
     * The previously tested row is reset before testMode and activePosition are overwritten. A
     * state of -1 only records the selection.
     */
    private void onPatternSelected(CallFlashPattern callVelviNex, int position, int state) {
        // Example: with row 3 playing, a tap with state 1 on row 7 resets row 3, then testMode
        // becomes 1 and activePosition 7, and the new pattern is tested.
        if(testMode == 1){
            if(state != -1){
                adapter.onPlaybackStopped(activePosition, false);
            }
        }
        // The state is taken as it is, so a plain selection (-1) also clears the test state and
        // allows saving.
        testMode = state;
        if(state != -1){
            activePosition = position;
            selectedPattern = callVelviNex;
            testPattern();
        }else{
            // A plain selection leaves activePosition unchanged.
            selectedPattern = callVelviNex;
        }
    }

    private boolean onSearchClosed() {
        filterPatterns("");
        toolbar.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        return false;
    }

    private void savePattern(){
        // Saving needs a chosen pattern and no test state. Otherwise the tap does nothing and the
        // screen stays open.
        if(selectedPattern != null && testMode == -1){
            prefs.saveCallVelviNex(this, selectedPattern);
            // The "##" placeholder in the patternAssign string is replaced with the pattern's
            // name.
            Toast.makeText(this, getString(R.string.patternAssign).replace("##",  selectedPattern.getName()), Toast.LENGTH_SHORT).show();
            resultIntent.putExtra("saveEditCallPattern", true);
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
        // Item id 1 is the save action, which onOptionsItemSelected matches below.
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
            // The event is logged before savePattern, so it is recorded even when the save does
            // not go ahead.
            FirebaseAnalytics.getInstance(this).logEvent("NW_CallPattern_Save_Clk", new Bundle());
            savePattern();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();

        // Setting 0 rather than -1 means saving stays off until another plain selection.
        testMode = 0;
        adapter.onPlaybackStopped(activePosition, true);

        if (patternPlayer.executor != null){
            patternPlayer.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(this);
        AppManager.applyFontScale(this);
        // Locale and font scale are applied before setContentView inflates the layout.
        setContentView(R.layout.activity_edit_pattern);
        appState.context = this;
        appState.activity = this;
        getOnBackPressedDispatcher().addCallback(backCallback);
        AppLogger.logScreenName("EditCallPatternActivity");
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
            // Added at first start, so every return to the caller carries it, whether or not a
            // pattern was saved.
            resultIntent.putExtra("fromEditCallPattern", true);
            patternRepository = new PatternRepository(this);
            // The player and adapter must exist before setUpViews attaches the adapter, and
            // applyTestMode uses the adapter.
            patternPlayer = new FlashBlinker(false, this::applyTestMode);
            adapter = new VelviNexAdapter(this, true, this::onPatternSelected);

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
        searchView.setVisibility(View.GONE);

        ((TextView) findViewById(R.id.AppNameTextView)).setText(getResources().getString(R.string.editCallPattern));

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
        // Closing the search restores the full call list and the toolbar.
        searchView.setOnCloseListener(this::onSearchClosed);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider_item_decoration);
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
            // In test mode any earlier run is stopped first, then the pattern starts with
            // durations, the continuous flag and the count.
            if (testMode == 1) {
                // Stop the previous pattern in case it is still running
                if (patternPlayer.executor != null && (!patternPlayer.executor.isShutdown() || !patternPlayer.executor.isTerminated())) {
                    patternPlayer.stop();
                }
                patternPlayer.start(selectedPattern.getOnDuration(), selectedPattern.getOffDuration(), selectedPattern.getContinuous(), selectedPattern.getCount());
            }
            else {
                // Outside test mode any playback is stopped.
                patternPlayer.stop();
            }
        }
    }


    /**
     * A query equal to the last one does nothing. An empty query loads every call pattern and any
     * other query runs a search. Each call that gets through stops observing the previous list, so
     * only the latest query fills the screen.
     */
    public void filterPatterns(String query) {
        if (!searchQuery.equals(query)) {
            searchQuery = query;
            if (shownPatterns != null) shownPatterns.removeObservers(this);

            if (query.isEmpty()) {
                (shownPatterns = patternRepository.getCallPatterns()).observe(this, this::showAllPatterns);
            } else {
                (shownPatterns = patternRepository.searchCallPatterns(query)).observe(this, this::showFilteredPatterns);
            }
        }
    }

    private void showAllPatterns(List<CallFlashPattern> patterns) {
        // Both observers hand the list straight to the adapter.
        adapter.submitList(patterns);
    }


    private void showFilteredPatterns(List<CallFlashPattern> filteredPatterns) {
        adapter.submitList(filteredPatterns);
    }





}
