/*
 * Lists the stored notification flash patterns in a RecyclerView, narrows them by a search query,
 * and lets each row play or stop its pattern on the flashlight or open it in the editor. onStart
 * builds a fresh adapter and forces a load through setSearchQuery. Row actions reach
 * onPatternAction, which records the row and goes through testPattern to runCurrentPattern and the
 * FlashBlinker. The runner reports back through onRunStateChanged to keep the adapter's row state
 * in step, and onPause stops any run. onPause and onRunStateChanged use the adapter and runner, so
 * onStart has to have run first.
 */
package app.velvinex;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.flash.AppLogger;
import app.flash.SettingsStore;
import app.flash.FlashBlinker;
import app.flash.FlashControl;
import app.flash.dao.PatternRepository;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.AddPatternsActivity;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import flash.adapter.PatternGroupAdapter;

import java.util.List;

import model.AlertConfig;
import model.AppRule;

public class NotificationFlashFragment extends Fragment {

    private final SettingsStore settings = SettingsStore.getInstance();
    /**
     * Config picked for the latest test; runCurrentPattern returns early when it is null.
     */
    private AlertConfig pattern = new AlertConfig();
    private PatternRepository patternRepository;
    private PatternGroupAdapter adapter;
    private String searchQuery = "";
    /**
     * LiveData currently observed, kept so the next query can drop its observers.
     */
    private LiveData<List<AlertConfig>> shownPatterns;
    /**
     * Static, so the selected row position is shared by every instance. -1 means no row has been
     * selected yet.
     */
    private static int selectedPosition = -1;
    private boolean isTesting = false;
    /**
     * Makes the runner get built only on the first onStart.
     */
    private boolean firstLoad = true;
    private FlashBlinker patternRunner;

    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built in onAttach so that onStart's forced query has a repository to read.
        patternRepository = new PatternRepository(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification_flash, container, false);
        AppLogger.logScreenName("NotificationFlashFragment");
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        isTesting = false;
        // The adapter is told the selected row stopped before the runner itself is stopped.
        adapter.onPlaybackStopped(selectedPosition, true);
        if (patternRunner.executor != null) {
            patternRunner.stop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new adapter on every onStart; the list reaches it through the forced query below.
        adapter = new PatternGroupAdapter(requireContext(), "", false, false, this::onPatternAction);

        DividerItemDecoration decoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(requireContext(), R.drawable.divider_item_decoration);
        if (divider != null) decoration.setDrawable(divider);

        RecyclerView recyclerView = rootView.findViewById(R.id.notificationVelviNexRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The view outlives a stop, so the divider is added only once.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        // Safely trigger initial load
        searchQuery = "c"; // Use a non-empty placeholder to bypass equals check
        setSearchQuery("");

        if (firstLoad) {
            // The runner survives later restarts, so a run started earlier is the one onPause
            // stops.
            patternRunner = new FlashBlinker(false, this::onRunStateChanged);
            firstLoad = false;
        }
    }


    /**
     * An action of -1 opens the editor with id. Otherwise position becomes the selected row,
     * and an action of 1 starts playback while any other value stops it.
     */
    private void onPatternAction(int id, int position, int action, AppRule rule, AlertConfig config) {
        // A running test's old row is marked stopped before the new action is handled.
        if (isTesting) {
            adapter.onPlaybackStopped(selectedPosition, false);
        }

        if (action != -1) {
            selectedPosition = position;
            isTesting = (action == 1);
            // The row's AlertConfig is what gets played; rule is not used here.
            pattern = config;
            testPattern();
        } else {
            // Opens the editor on tab 1 with the row id under notificationVelviNexID.
            startActivity(new Intent(requireContext(), AddPatternsActivity.class)
                    .putExtra("selectedTab", 1)
                    .putExtra("notificationVelviNexID", id));
        }
    }

    /**
     * Keeps isTesting and adapter.isPlaying as opposites and resets the selected row when a run
     * ends.
     */
    private void onRunStateChanged(boolean isRunning) {
        isTesting = isRunning;
        // isPlaying is the opposite of isTesting, so it turns true once a run has ended.
        adapter.isPlaying = !isTesting;
        adapter.onPlaybackStopped(selectedPosition, !isTesting);
    }

    private void testPattern() {
        AppLogger.logMessage("CallFlashFragment_TestButtonClk");
        // With FlashControl.torchOn false the press calls onFlashClicked and nothing plays.
        if (FlashControl.torchOn) {
            if (settings.isNewUserEvent(requireContext()) && settings.isCallPatternTestEvent(requireContext())) {
                Bundle params = new Bundle();
                FirebaseAnalytics.getInstance(requireContext()).logEvent("T5_Call_Pattern_Test", params);
                settings.setCallPatternTestEvent(requireContext(), false);
            }

            runCurrentPattern();
        } else {
            FlashControl.onFlashClicked(requireContext());
        }
    }

    private void runCurrentPattern() {
        if (pattern == null) return;

        if (isTesting) {
            // Any earlier executor is stopped before a new start.
            if (patternRunner.executor != null &&
                    (!patternRunner.executor.isShutdown() || !patternRunner.executor.isTerminated())) {
                patternRunner.stop();
            }
            // Continuous is fixed at 0 here; the durations and count come from the config.
            patternRunner.start(pattern.getOnDuration(), pattern.getOffDuration(), 0, pattern.getCount());
        } else {
            // An action other than 1 leaves isTesting false and lands here, stopping the runner.
            patternRunner.stop();
        }
    }

    public void setSearchQuery(String query) {
        // Setting the query it already holds does nothing.
        if (!searchQuery.equals(query)) {
            searchQuery = query;
            // Only the latest query fills the list, so the previous one is no longer observed.
            if (shownPatterns != null) shownPatterns.removeObservers(getViewLifecycleOwner());
            // An empty query shows every notification pattern; any other text runs the repository
            // search.
            if (query.isEmpty()) {
                (shownPatterns = patternRepository.getNotificationPatterns())
                        .observe(getViewLifecycleOwner(), this::showPatterns);
            } else {
                (shownPatterns = patternRepository.searchNotificationPatterns(query))
                        .observe(getViewLifecycleOwner(), this::showSearchResults);
            }
        }
    }

    private void showPatterns(List<AlertConfig> patterns) {
        adapter.submitList(patterns);
    }

    private void showSearchResults(List<AlertConfig> patterns) {
        adapter.submitList(patterns);
    }
}
