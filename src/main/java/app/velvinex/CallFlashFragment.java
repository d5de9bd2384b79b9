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

import flash.adapter.VelviNexAdapter;

import java.util.List;

import model.CallFlashPattern;

/**
 * Lists the saved call flash patterns. A row can test its pattern on the torch or open it in the
 * pattern editor.
 */
public class CallFlashFragment extends Fragment {

    private final SettingsStore settings = SettingsStore.getInstance();
    private CallFlashPattern pattern = new CallFlashPattern();
    private PatternRepository patternRepository;
    private VelviNexAdapter adapter;
    private String searchQuery = "";
    private LiveData<List<CallFlashPattern>> shownPatterns;
    /**
     * Static, so the selected row position is shared by every instance and outlives a recreated
     * fragment. -1 means no row has been selected yet.
     */
    private static int selectedPosition = -1;
    private boolean isTesting = false;
    private boolean firstLoad = true;
    private FlashBlinker patternRunner;

    private View rootView;

    /**
     * An action of -1 opens the editor for this pattern. Any other value selects the row and
     * runs testPattern: 1 starts playback and any other value stops it. If a test is already
     * playing, the adapter is first told that the old row stopped.
     */
    private void onPatternAction(CallFlashPattern pattern, int position, int action) {
        if (isTesting) {
            adapter.onPlaybackStopped(selectedPosition, false);
        }

        if (action != -1) {
            selectedPosition = position;
            isTesting = (action == 1);
            this.pattern = pattern;
            testPattern();
        } else {
            startActivity(new Intent(requireContext(), AddPatternsActivity.class)
                    .putExtra("selectedTab", 0)
                    .putExtra("callVelviNexID", pattern.getId()));
        }
    }

    /**
     * Runner callback. It keeps isTesting and adapter.isPlaying as opposites and pushes the selected
     * row's state to the adapter, so the row resets when a run ends on its own.
     */
    private void onRunStateChanged(boolean isRunning) {
        isTesting = isRunning;
        adapter.isPlaying = !isTesting;
        adapter.onPlaybackStopped(selectedPosition, !isTesting);
    }

    /**
     * If the torch is not on, the tap only goes to FlashControl.onFlashClicked and no pattern
     * runs. The analytics event is sent at most once, because its flag is cleared right after
     * logging.
     */
    private void testPattern() {
        AppLogger.logMessage("CallFlashFragment_TestButtonClk");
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

    /**
     * A null pattern is ignored. Before a new start, any running executor is stopped so that two
     * runs never drive the torch at once. The check is true unless the executor is both shut down
     * and terminated.
     */
    private void runCurrentPattern() {
        if (pattern == null) return;

        if (isTesting) {
            if (patternRunner.executor != null &&
                    (!patternRunner.executor.isShutdown() || !patternRunner.executor.isTerminated())) {
                patternRunner.stop();
            }
            // The continuous flag comes from the pattern, where 1 means continuous.
            patternRunner.start(pattern.getOnDuration(), pattern.getOffDuration(), pattern.getContinuous(), pattern.getCount());
        } else {
            patternRunner.stop();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The repository is created here so that it already exists when onStart calls
        // setSearchQuery.
        patternRepository = new PatternRepository(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_call_flash, container, false);
        AppLogger.logScreenName("CallFlashFragment");
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always ends a test and resets the selected row. The runner is stopped
        // only if an executor was ever created.
        isTesting = false;
        adapter.onPlaybackStopped(selectedPosition, true);
        if (patternRunner.executor != null) {
            patternRunner.stop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new adapter is built on every onStart, so the list has to be loaded again each time.
        adapter = new VelviNexAdapter(requireContext(), false, this::onPatternAction);

        DividerItemDecoration decoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(requireContext(), R.drawable.divider_item_decoration);
        if (divider != null) decoration.setDrawable(divider);

        RecyclerView recyclerView = rootView.findViewById(R.id.callVelviNexRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The view outlives a stop, so the divider is added only once.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        // Safely trigger initial load
        searchQuery = "c"; // Use a non-empty placeholder to bypass equals check
        // Without the placeholder, a return to this screen would find searchQuery already "" and
        // skip loading, leaving the new adapter empty.
        setSearchQuery("");

        // The runner is built only once per instance, so later onStart calls reuse it.
        if (firstLoad) {
            patternRunner = new FlashBlinker(false, this::onRunStateChanged);
            firstLoad = false;
        }
    }

    /**
     * Does nothing if the query equals the current one. An empty query loads all call patterns and
     * any other query runs a search. The query must not be null, because isEmpty is called on it.
     */
    public void setSearchQuery(String query) {
        if (!searchQuery.equals(query)) {
            searchQuery = query;
            // Only the latest query fills the list, so the previous one is no longer observed.
            if (shownPatterns != null) shownPatterns.removeObservers(getViewLifecycleOwner());
            if (query.isEmpty()) {
                (shownPatterns = patternRepository.getCallPatterns())
                        .observe(getViewLifecycleOwner(), this::showPatterns);
            } else {
                (shownPatterns = patternRepository.searchCallPatterns(query))
                        .observe(getViewLifecycleOwner(), this::showSearchResults);
            }
        }
    }

    private void showPatterns(List<CallFlashPattern> patterns) {
        adapter.submitList(patterns);
    }

    private void showSearchResults(List<CallFlashPattern> patterns) {
        adapter.submitList(patterns);
    }
}
