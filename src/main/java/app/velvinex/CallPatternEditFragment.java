/*
 * Edits one call flash pattern on a form with a name field, on and off duration sliders in
 * milliseconds, a continuous switch and a repeat-count slider, and can play the unsaved values on
 * the flashlight before saving. onStart binds the views and fills them once, either from the
 * repository when the callVelviNexID argument names a pattern or with defaults otherwise. The
 * slider listener classes route changes back through the static dispatch methods to refresh the
 * labels. The test button toggles a FlashBlinker whose callback resets the label, and
 * saveInputPattern checks the name, updates or inserts the pattern, then finishes the host
 * activity with RESULT_OK.
 */
package app.velvinex;

import android.app.Activity;
import android.content.Context;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.flash.AppLogger;
import app.flash.AppManager;
import app.flash.SettingsStore;
import app.flash.FlashBlinker;
import app.flash.FlashControl;
import app.flash.dao.PatternRepository;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import java.util.Locale;

import model.CallFlashPattern;

/**
 * Edits an existing call flash pattern, or creates one when the callVelviNexID argument is -1.
 */
public class CallPatternEditFragment extends Fragment implements View.OnClickListener {

    private final SettingsStore settings = SettingsStore.getInstance();
    /**
     * Replaced by the loaded pattern in edit mode and by a fresh object on each save; in edit mode
     * only its id and name are kept, in editingId and originalName.
     */
    private CallFlashPattern pattern = new CallFlashPattern();
    private PatternRepository patternRepository;
    /**
     * Created in setupInitialValues, so onPause and toggleTest rely on onStart having run first.
     */
    private FlashBlinker patternRunner;
    /**
     * Set in onAttach and restored from contextHolder in onResume when null; used for toasts,
     * settings and analytics.
     */
    private Context context;

    private View rootView;
    private AppManager contextHolder = AppManager.getInstance();
    /**
     * Name the pattern had when loaded; saving under this same name skips the duplicate check. It
     * stays empty when creating a pattern.
     */
    private String originalName = "";
    /**
     * Id of the pattern being edited, put back onto the freshly built object before
     * updateCallPattern.
     */
    private int editingId = 0;
    /**
     * Makes onStart bind views and fill values only once per instance, so a restart keeps the
     * user's unsaved edits.
     */
    private boolean firstLoad = true;

    private TextInputEditText nameInput;
    private TextView onDurationCount, offDurationCount, repeatCountText, timesLabel;
    private Slider onDurationSlider, offDurationSlider, repeatCountSlider;
    private SwitchCompat continuousSwitch;
    private MaterialButton testButton;


    /**
     * True for a blank name or one holding anything other than ASCII letters, digits and spaces:
     * "Pattern 2" passes, "Pattern-2" fails. The regex alone accepts an empty string, so the trim
     * check is what rejects it.
     */
    private boolean isInvalidName(String s) {
        if (s.trim().isEmpty()) return true;
        return !s.matches("^[0-9a-zA-Z ]*$");
    }

    /**
     * Dims and disables the repeat controls while continuous is on, matching saveInputPattern,
     * which stores no count for a continuous pattern.
     */
    private void onContinuousChanged(CompoundButton v, boolean isChecked) {
        AppLogger.logMessage("Dev_CallPatternScreen_Continuous_OnCheckedChangeListener");
        repeatCountSlider.setEnabled(!isChecked);
        repeatCountSlider.setAlpha(isChecked ? 0.5f : 1f);
        repeatCountText.setAlpha(isChecked ? 0.5f : 1f);
        timesLabel.setAlpha(isChecked ? 0.5f : 1f);
    }

    /**
     * Puts the id under callVelviNexID; pass -1 to open the form for a new pattern.
     */
    public static CallPatternEditFragment newInstance(int patternId) {
        CallPatternEditFragment fragment = new CallPatternEditFragment();
        Bundle args = new Bundle();
        args.putInt("callVelviNexID", patternId);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupInitialValues() {
        // The runner reports each start and stop through updateTestButton.
        patternRunner = new FlashBlinker(false, this::updateTestButton);

        // Bundle.getInt returns 0 for a missing key, so only an explicit -1 selects add mode.
        if (getArguments() != null && getArguments().getInt("callVelviNexID") != -1) {
            AppLogger.logMessage("Dev_CallPatternScreen_SetEditLayout");
            pattern = patternRepository.getCallPattern(getArguments().getInt("callVelviNexID"));
            editingId = pattern.getId();
            originalName = pattern.getName();

            nameInput.setText(pattern.getName());
            onDurationSlider.setValue(pattern.getOnDuration());
            onDurationCount.setText(formatDuration(pattern.getOnDuration()));
            offDurationSlider.setValue(pattern.getOffDuration());
            offDurationCount.setText(formatDuration(pattern.getOffDuration()));
            continuousSwitch.setChecked(pattern.getContinuous() == 1);
            repeatCountSlider.setEnabled(!continuousSwitch.isChecked());
            // A continuous pattern shows 2 on the repeat slider instead of its stored count.
            repeatCountSlider.setValue(continuousSwitch.isChecked() ? 2 : pattern.getCount());
            repeatCountSlider.setAlpha(continuousSwitch.isChecked() ? 0.5f : 1f);
            repeatCountText.setText(String.valueOf(continuousSwitch.isChecked() ? 2 : pattern.getCount()));
            repeatCountText.setAlpha(continuousSwitch.isChecked() ? 0.5f : 1f);
            timesLabel.setAlpha(continuousSwitch.isChecked() ? 0.5f : 1f);

        } else if (nameInput.getText().toString().isEmpty()) {
            // Defaults are filled only while the name field is empty, so a view that already holds
            // text keeps it.
            AppLogger.logMessage("Dev_CallPatternScreen_SetAddLayout");
            // The suggestion is one past the stored call count: a count of 3 gives "Call Pattern
            // 4". Each insert raises that count.
            nameInput.setText(String.format(Locale.getDefault(), "Call Pattern %d", settings.getCountCall(context) + 1));
            onDurationSlider.setValue(200);
            // 200 ms is shown as "0.2" through formatDuration.
            onDurationCount.setText(formatDuration((int) onDurationSlider.getValue()));
            offDurationSlider.setValue(200);
            offDurationCount.setText(formatDuration((int) offDurationSlider.getValue()));
            continuousSwitch.setChecked(false);
            repeatCountSlider.setEnabled(!continuousSwitch.isChecked());
            repeatCountSlider.setValue(2);
            repeatCountText.setText(String.valueOf(repeatCountSlider.getValue()));
        }

        // Moves the cursor past the last character of the name.
        if (nameInput.getText() != null && nameInput.getText().length() != 0) {
            nameInput.setSelection(nameInput.getText().length());
        }

        // Listeners are attached only after the values are set, so the setup calls above do not
        // pass through them; the labels were written directly instead.
        onDurationSlider.addOnChangeListener(new OnDurationListener(this));
        offDurationSlider.addOnChangeListener(new OffDurationListener(this));
        continuousSwitch.setOnCheckedChangeListener(this::onContinuousChanged);
        repeatCountSlider.addOnChangeListener(new RepeatCountListener(this));

    }

    private void bindViews() {
        nameInput = rootView.findViewById(R.id.edt_paturn_name);
        onDurationSlider = rootView.findViewById(R.id.seek_on_duration);
        onDurationCount = rootView.findViewById(R.id.txt_on_duration_count);
        offDurationSlider = rootView.findViewById(R.id.seek_off_duration);
        offDurationCount = rootView.findViewById(R.id.txt_off_duration_count);
        continuousSwitch = rootView.findViewById(R.id.switch_cont);
        repeatCountSlider = rootView.findViewById(R.id.seek_numoftime);
        repeatCountText = rootView.findViewById(R.id.txt_num);
        timesLabel = rootView.findViewById(R.id.txt_times);
        testButton = rootView.findViewById(R.id.btn_test);

        // Caps names at 25 characters; isInvalidName checks which characters are allowed when
        // saving.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        testButton.setOnClickListener(this);
    }

    private void toggleTest() {
        // The button label doubles as the test state: a label equal to Test, ignoring case, means
        // idle, so this press flips it to Stop and starts a run.
        if (testButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.Test))) {
            testButton.setText(getResources().getString(R.string.Stop));
            if (patternRunner.executor != null &&
                    (!patternRunner.executor.isShutdown() || !patternRunner.executor.isTerminated())) {
                patternRunner.stop();
            }
            // Plays the unsaved slider values; the switch becomes 1 for continuous and 0
            // otherwise, and the repeat count is passed either way.
            patternRunner.start((int) onDurationSlider.getValue(), (int) offDurationSlider.getValue(), continuousSwitch.isChecked() ? 1 : 0, (int) repeatCountSlider.getValue());
        } else {
            // Any other label means a run is active, so this press stops it and restores Test.
            testButton.setText(getResources().getString(R.string.Test));
            patternRunner.stop();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Shares the context through AppManager so onResume can restore it.
        contextHolder.context = context;
        patternRepository = new PatternRepository(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppManager.applyLocale(context);

        rootView = inflater.inflate(R.layout.callflash, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (contextHolder != null) {
            contextHolder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check skips stop when no run has begun; the label goes back to Test so the next
        // press starts a fresh run.
        if (patternRunner.executor != null) {
            patternRunner.stop();
        }
        testButton.setText(getResources().getString(R.string.Test));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (context == null) {
            context = contextHolder.context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (firstLoad) {
            // bindViews has to come first because setupInitialValues reads every bound view.
            bindViews();
            setupInitialValues();
            firstLoad = false;
        }
    }

    public void saveInputPattern() {
        try {
            if (isInvalidName(nameInput.getText().toString().trim())) {
                nameInput.setError(getResources().getString(R.string.error_1));
            } else {
                int count = patternRepository.countCallPatternsByName(nameInput.getText().toString().trim());

                // A duplicate blocks saving only when the name changed: editing "A" and keeping
                // "A" saves even though its count is 1, while renaming it to an existing "B" shows
                // p_exist.
                if (!nameInput.getText().toString().trim().equals(originalName) && count != 0) {
                    Toast.makeText(context, getResources().getString(R.string.p_exist), Toast.LENGTH_SHORT).show();
                } else {
                    // A fresh object is built from the form alone; the id is added back only for
                    // updates.
                    pattern = new CallFlashPattern();
                    pattern.setName(nameInput.getText().toString().trim());
                    pattern.setOnDuration((int) onDurationSlider.getValue());
                    pattern.setOffDuration((int) offDurationSlider.getValue());

                    // When continuous is on, no count is set on the new object.
                    if (continuousSwitch.isChecked()) {
                        pattern.setContinuous(1);
                    } else {
                        pattern.setContinuous(0);
                        pattern.setCount((int) repeatCountSlider.getValue());
                    }

                    // The same argument test as in setupInitialValues decides between update and
                    // insert.
                    if (getArguments() != null && getArguments().getInt("callVelviNexID") != -1) {
                        pattern.setId(editingId);
                        patternRepository.updateCallPattern(pattern);

                        // If this pattern is the one stored in settings as the current call
                        // pattern, that stored copy is replaced with the edited values.
                        if (getArguments().getInt("callVelviNexID") == settings.getCallVelviNex(context).getId()) {
                            settings.saveCallVelviNex(context, pattern);
                        }
                        Toast.makeText(context, getResources().getString(R.string.p_update), Toast.LENGTH_SHORT).show();
                    } else {
                        settings.setCountCall(context, settings.getCountCall(context) + 1);
                        patternRepository.insertCallPattern(pattern);
                        Toast.makeText(context, getResources().getString(R.string.p_create), Toast.LENGTH_SHORT).show();
                    }

                    // The result goes to the host activity's caller before the activity closes.
                    requireActivity().setResult(Activity.RESULT_OK);
                    requireActivity().finish();
                }
            }
        } catch (CursorIndexOutOfBoundsException e) {
            // A cursor index error from the repository is shown as p_exist with the exception text
            // added.
            Toast.makeText(context, getResources().getString(R.string.p_exist) + " " + e, Toast.LENGTH_LONG).show();
        }
    }

    public void onClick(View view) {
        // Only the test button is handled, and only when AppManager.tryAcquire(500) returns true.
        if (view.getId() == R.id.btn_test && AppManager.tryAcquire(500)) {
            AppLogger.logMessage("CallPatternScreen_TestButtonClk");
            // With FlashControl.torchOn false, the press goes to FlashControl.onFlashClicked and
            // no test runs.
            if (FlashControl.torchOn) {
                // The analytics flag is cleared after logging, so later presses skip the event
                // while it stays false.
                if (settings.isNewUserEvent(context) && settings.isCallPatternTestEvent(context)) {
                    Bundle params = new Bundle();
                    FirebaseAnalytics.getInstance(context).logEvent("T5_Call_Pattern_Test", params);
                    settings.setCallPatternTestEvent(context, false);
                }
                toggleTest();
            } else {
                FlashControl.onFlashClicked(requireContext());
            }
        }
    }

    /**
     * These static entry points let the listener classes reach the private label updaters; slider
     * and fromUser go unused.
     */
    public static void dispatchOnDuration(CallPatternEditFragment fragment, Slider slider, float value, boolean fromUser) {
        fragment.updateOnDurationText(slider, value, fromUser);
    }

    public static void dispatchRepeatCount(CallPatternEditFragment fragment, Slider slider, float value, boolean fromUser) {
        fragment.updateRepeatCountText(slider, value, fromUser);
    }

    public static void dispatchOffDuration(CallPatternEditFragment fragment, Slider slider, float value, boolean fromUser) {
        fragment.updateOffDurationText(slider, value, fromUser);
    }

    /**
     * Runner callback: only a stop changes the label, resetting it to Test when a run ends on its
     * own; toggleTest sets Stop itself.
     */
    private void updateTestButton(boolean isRunning) {
        if (!isRunning) {
            testButton.setText(getResources().getString(R.string.Test));
        }
    }

    private void updateOnDurationText(Slider slider, float value, boolean fromUser) {
        onDurationCount.setText(formatDuration((int) value));
    }

    private void updateOffDurationText(Slider slider, float value, boolean fromUser) {
        offDurationCount.setText(formatDuration((int) value));
    }

    private void updateRepeatCountText(Slider slider, float value, boolean fromUser) {
        // String.valueOf on a float keeps a decimal, so a slider value of 3 shows as "3.0".
        repeatCountText.setText(String.valueOf(value));
    }

    /**
     * Converts milliseconds to seconds with one decimal: 1500 gives "1.5". The comma replacement
     * keeps a dot in locales that would write "1,5".
     */
    public String formatDuration(int durationMs) {
        return String.format(Locale.getDefault(), "%.1f", durationMs * 0.001f).replace(",", ".");
    }
}
