/*
 * Screen fragment that creates or edits one notification flash pattern, made of a name, an on
 * duration, an off duration and a repeat count. The int argument picks the mode: any value other
 * than -1 loads that pattern from PatternRepository for editing, while -1 or no arguments starts a
 * new pattern with defaults. onAttach creates the repository, and the first onStart binds and
 * fills the views. saveOrUpdatePattern writes the result and finishes the host activity with
 * RESULT_OK. The test button plays the current slider values through a FlashBlinker until it is
 * stopped.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.flash.dao.PatternRepository;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.flash.FlashBlinker;
import app.flash.AppLogger;
import app.flash.AppManager;
import app.flash.FlashControl;
import app.flash.SettingsStore;

import java.util.Locale;

import model.AlertConfig;

public class NotificationPatternEditFragment extends Fragment implements View.OnClickListener {

    private final SettingsStore prefs = SettingsStore.getInstance();
    private Context appContext;
    private TextInputEditText nameInput;
    private AlertConfig pattern = new AlertConfig();
    private Slider onDurationSlider;
    private TextView onDurationText;
    private Slider offDurationSlider;
    private TextView offDurationText;
    private Slider numOfTimesSlider;
    private TextView numOfTimesText;
    private FlashBlinker patternPlayer;
    private MaterialButton testButton;
    /**
     * Makes onStart bind and fill the views only once; without it, every return to the screen
     * would add more slider listeners and reload the stored values over the user's edits.
     */
    private boolean needsSetup = true;
    private AppManager appUtils = AppManager.getInstance();
    private PatternRepository patternRepo;
    /**
     * Lets a save keep the pattern's current name even though countByName will find that name
     * already stored; it stays empty in add mode.
     */
    private String originalName = "";
    /**
     * Copied from the loaded pattern because saveOrUpdatePattern builds a new AlertConfig and must
     * put the id back before it updates.
     */
    private int editingId = 0;
    private View rootView;

    /**
     * Returns true for a blank name or for any character other than an ASCII letter, digit or
     * space: "Blink 2" passes, while "Blink-2" and "   " fail.
     */
    private boolean isNameInvalid(String name) {
        if (name.trim().isEmpty()) return true;
        return !name.matches("^[0-9a-zA-Z ]*$");
    }

    /**
     * The value is stored under "notificationVelviNexID"; pass -1 to open the screen in add mode.
     */
    public static NotificationPatternEditFragment newInstance(int pos) {
        NotificationPatternEditFragment instance = new NotificationPatternEditFragment();
        Bundle args = new Bundle();
        args.putInt("notificationVelviNexID", pos);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Must run after bindViews, because it writes into the bound views. In add mode the defaults
     * go in only while the name field is empty, so text already typed is not replaced.
     */
    private void populateFields() {
        patternPlayer = new FlashBlinker(false, NotificationPatternEditFragment.this::onPatternStopped);

        if (getArguments() != null && getArguments().getInt("notificationVelviNexID") != -1) {
            AppLogger.logMessage("Dev_CallPatternScreen_SetEditLayout");
            // Takes the pattern id from the arguments and replaces the empty AlertConfig created
            // with the field.
            pattern = patternRepo.getPattern(getArguments().getInt("notificationVelviNexID"));
            editingId = pattern.getId();
            originalName = pattern.getName();
            nameInput.setText(pattern.getName());
            onDurationSlider.setValue(pattern.getOnDuration());
            onDurationText.setText(formatDuration(pattern.getOnDuration()));
            offDurationSlider.setValue(pattern.getOffDuration());
            offDurationText.setText(formatDuration(pattern.getOffDuration()));
            numOfTimesSlider.setValue(pattern.getCount());
            numOfTimesText.setText(String.valueOf(pattern.getCount()));
        } else if (nameInput.getText().toString().isEmpty()) {
            AppLogger.logMessage("Dev_CallPatternScreen_SetAddLayout");
            // The default name numbers from the stored notification pattern counter; a count of 3
            // gives "Notification Pattern 4".
            nameInput.setText(String.format(Locale.getDefault(), "Notification Pattern %d",
                    prefs.getCountNoti(appContext) + 1));
            // 200 ms on and 200 ms off both show as "0.2", with a repeat count of 2.
            onDurationSlider.setValue(200);
            onDurationText.setText(formatDuration((int) onDurationSlider.getValue()));
            offDurationSlider.setValue(200);
            offDurationText.setText(formatDuration((int) offDurationSlider.getValue()));
            numOfTimesSlider.setValue(2);
            numOfTimesText.setText(String.valueOf(numOfTimesSlider.getValue()));
        }

        // Puts the cursor after the last character so that typing adds to the name.
        if (nameInput.getText() != null && nameInput.getText().length() != 0)
            nameInput.setSelection(nameInput.getText().length());

        // The listeners are added after the initial values are set, so those setValue calls do not
        // reach them; that is why each label was filled by hand above.
        onDurationSlider.addOnChangeListener(new NotificationOnDurationListener(this));
        offDurationSlider.addOnChangeListener(new NotificationOffDurationListener(this));
        numOfTimesSlider.addOnChangeListener(new NotificationRepeatCountListener(this));
    }

    private void bindViews() {
        nameInput = rootView.findViewById(R.id.edt_paturn_name);
        onDurationSlider = rootView.findViewById(R.id.seek_on_duration);
        onDurationText = rootView.findViewById(R.id.txt_on_duration_count);
        offDurationSlider = rootView.findViewById(R.id.seek_off_duration);
        offDurationText = rootView.findViewById(R.id.txt_off_duration_count);
        numOfTimesSlider = rootView.findViewById(R.id.seek_numoftime);
        numOfTimesText = rootView.findViewById(R.id.txt_num);
        testButton = rootView.findViewById(R.id.btn_test);

        // setFilters replaces any filters already on the field and caps the name at 25 characters.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});

        testButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept here and also given to AppManager; the repository created next is
        // needed by the first onStart.
        appContext = context;
        appUtils.context = context;
        patternRepo = new PatternRepository(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logMessage("Dev_NotificationPatternScreen_OnCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        AppManager.applyLocale(appContext);
        rootView = inflater.inflate(R.layout.notification_pattern, parent, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (appUtils != null) {
            appUtils = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null executor means no test has been started, so there is nothing to stop; the label
        // goes back to Test so the next tap starts playback.
        if (patternPlayer.executor != null) patternPlayer.stop();
        testButton.setText(getResources().getString(R.string.Test));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Falls back to the context that onAttach gave to AppManager.
        if (appContext == null) {
            appContext = appUtils.context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needsSetup) {
            bindViews();
            populateFields();
            needsSetup = false;
        }
    }

    public void saveOrUpdatePattern() {
        try {
            // The name is checked after trimming, and the same trimmed text is used for the
            // duplicate check and for saving.
            if (isNameInvalid(nameInput.getText().toString().trim())) {
                nameInput.setError(getResources().getString(R.string.error_1));
            } else {
                int count = patternRepo.countByName(nameInput.getText().toString().trim());
                // A save goes ahead when the name is unchanged or no stored pattern has that name.
                // For example, editing "Blink" and keeping "Blink" is allowed even with a count of
                // 1, but renaming it to an existing "Alert" shows the p_exist toast. In add mode
                // originalName is empty, so the count must be 0.
                if (nameInput.getText().toString().trim().equals(originalName) || count == 0) {
                    // A new object is built on purpose, so an id is set only in edit mode.
                    pattern = new AlertConfig();
                    pattern.setName(nameInput.getText().toString().trim());
                    pattern.setOnDuration((int) onDurationSlider.getValue());
                    pattern.setOffDuration((int) offDurationSlider.getValue());
                    pattern.setCount((int) numOfTimesSlider.getValue());

                    if (getArguments() != null && getArguments().getInt("notificationVelviNexID") != -1) {
                        pattern.setId(editingId);
                        patternRepo.updatePattern(pattern);
                        // If the edited pattern is the one stored as the SMS pattern in prefs,
                        // that stored copy is replaced so it carries the new values.
                        if (getArguments().getInt("notificationVelviNexID") == prefs.getSmsVelviNex(appContext).getId()) {
                            prefs.saveSmsVelviNex(appContext, pattern);
                        }
                        Toast.makeText(appContext, getResources().getString(R.string.p_update), Toast.LENGTH_SHORT).show();
                    } else {
                        // The counter is raised when a pattern is added; it feeds the default name
                        // on the next add screen.
                        prefs.setCountNoti(appContext, prefs.getCountNoti(appContext) + 1);
                        patternRepo.insertPattern(pattern);
                        Toast.makeText(appContext, getResources().getString(R.string.p_create), Toast.LENGTH_SHORT).show();
                    }

                    requireActivity().setResult(Activity.RESULT_OK);
                    requireActivity().finish();
                } else {
                    Toast.makeText(appContext, getResources().getString(R.string.p_exist), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (CursorIndexOutOfBoundsException e) {
            Toast.makeText(appContext, getResources().getString(R.string.p_exist) + " " + e, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The button label acts as the state. When it reads Test, ignoring case, the label changes to
     * Stop and playback starts; otherwise playback stops.
     */
    public void toggleTestPattern() {
        if (testButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.Test))) {
            testButton.setText(getResources().getString(R.string.Stop));
            // Any earlier run is stopped before a new one starts.
            if (patternPlayer.executor != null && (!patternPlayer.executor.isShutdown() || !patternPlayer.executor.isTerminated())) {
                patternPlayer.stop();
            }
            patternPlayer.start(
                    (int) onDurationSlider.getValue(),
                    (int) offDurationSlider.getValue(),
                    0,
                    (int) numOfTimesSlider.getValue());
        } else {
            testButton.setText(getResources().getString(R.string.Test));
            patternPlayer.stop();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_test) {
            // The click is ignored when AppManager.tryAcquire(500L) returns false.
            if (!AppManager.tryAcquire(500L)) return;

            AppLogger.logMessage("NotificationPatternScreen_TestButtonClk");
            if (isNameInvalid(nameInput.getText().toString().trim())) {
                nameInput.setError(getResources().getString(R.string.error_1));
            } else if (!FlashControl.torchOn) {
                FlashControl.onFlashClicked(requireContext());
            } else {
                // The analytics event is sent only while both prefs flags are set; clearing the
                // second flag means later taps do not send it again.
                if (prefs.isNewUserEvent(appContext) && prefs.isNotiPatternTestEvent(appContext)) {
                    FirebaseAnalytics.getInstance(appContext).logEvent("T5_Notification_Pattern_Test", new Bundle());
                    prefs.setNotiPatternTestEvent(appContext, false);
                }
                toggleTestPattern();
            }
        }
    }

    // Entry points for the slider change listeners.
    public static void onOffDurationChanged(NotificationPatternEditFragment fragment, Slider slider, float value, boolean fromUser) {
        fragment.updateOffDurationText(slider, value, fromUser);
    }

    public static void onNumOfTimesChanged(NotificationPatternEditFragment fragment, Slider slider, float value, boolean fromUser) {
        fragment.updateNumOfTimesText(slider, value, fromUser);
    }

    public static void onOnDurationChanged(NotificationPatternEditFragment fragment, Slider slider, float value, boolean fromUser) {
        fragment.updateOnDurationText(slider, value, fromUser);
    }

    /**
     * FlashBlinker calls this back; when it reports false, the label goes back to Test so the next
     * tap starts a new run.
     */
    private void onPatternStopped(boolean isStopped) {
        if (!isStopped) {
            testButton.setText(getResources().getString(R.string.Test));
        }
    }

    private void updateOnDurationText(Slider slider, float value, boolean fromUser) {
        onDurationText.setText(formatDuration((int) value));
    }

    private void updateOffDurationText(Slider slider, float value, boolean fromUser) {
        offDurationText.setText(formatDuration((int) value));
    }

    private void updateNumOfTimesText(Slider slider, float value, boolean fromUser) {
        // The float is shown as it is, so a value of 3 appears as "3.0".
        numOfTimesText.setText(String.valueOf(value));
    }

    // Milliseconds shown as seconds with one decimal and a dot separator.
    public String formatDuration(int duration) {
        // Values are in milliseconds: 1500 becomes 1.5f and shows as "1.5", even in locales that
        // would print "1,5".
        float seconds = duration * 0.001f;
        return String.format(Locale.getDefault(), "%.1f", seconds).replace(",", ".");
    }
}
