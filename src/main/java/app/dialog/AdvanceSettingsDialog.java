/*
 * Shows the advanced flash options as a dialog whose switches, slider and time labels read and
 * write the shared SettingsStore. onCreate inflates the layout and wires the toolbar close action.
 * The first onStart binds every view from stored values, attaches listeners and sets up the banner
 * and native cross-promotion ads. A switch change is accepted only while FlashControl.torchOn is
 * true. Otherwise the switch is forced off, its stored flag is cleared and
 * FlashControl.onFlashClicked is called. Click listeners log an analytics event when a switch ends
 * up checked, and the night-mode labels open 24-hour pickers that save the chosen time.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.slider.Slider;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.ads.CrossPromoView;

import app.flash.AppLogger;
import app.flash.AppManager;
import app.flash.FlashControl;
import app.flash.SettingsStore;

import java.util.Locale;

public class AdvanceSettingsDialog extends Dialog {
    private TextView batteryPercentText, nightFromText, nightToText;
    private Slider batterySlider;
    private SwitchCompat blinkSwitch, powerButtonSwitch, batterySwitch, nightModeSwitch;
    /**
     * Set after the first onStart, so later onStart calls (each time the dialog is shown again) do
     * not rebind views or add a second slider listener and new ad views.
     */
    private boolean initialized = false;
    private final Context hostContext;
    private final Activity hostActivity;
    /**
     * The one store instance used by every handler here; all reads and writes pass hostContext.
     */
    private final SettingsStore prefs = SettingsStore.getInstance();

    public AdvanceSettingsDialog(Context hostContext, Activity hostActivity, int theme) {
        super(hostContext, theme);
        this.hostContext = hostContext;
        this.hostActivity = hostActivity;
    }

    /**
     * Stores the blink switch state through setLockScreen when torchOn is true. When it is false
     * the change is rejected: the stored flag is cleared, the switch is unchecked and
     * FlashControl.onFlashClicked is called with the host context.
     */
    private void onBlinkChanged(CompoundButton compoundButton, boolean isChecked) {
        if (FlashControl.torchOn) {
            prefs.setLockScreen(hostContext, isChecked);
        } else {
            prefs.setLockScreen(hostContext, false);
            blinkSwitch.setChecked(false);
            FlashControl.onFlashClicked(hostContext);
        }
    }

    /**
     * A tap toggles the switch, and so runs the checked-change listener, before this click
     * listener. It therefore sees the state that listener left, and a rejected turn-on logs
     * nothing.
     */
    private void onBlinkClicked(View view) {
        if (blinkSwitch.isChecked()) {
            FirebaseAnalytics.getInstance(hostContext).logEvent("NW_AdvBlink_Clk", new Bundle());
        }
    }

    /**
     * Same accept-or-reject pattern as the blink switch, stored through setStopVolume.
     */
    private void onPowerSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        if (FlashControl.torchOn) {
            prefs.setStopVolume(hostContext, isChecked);
        } else {
            prefs.setStopVolume(hostContext, false);
            powerButtonSwitch.setChecked(false);
            FlashControl.onFlashClicked(hostContext);
        }
    }

    private void onPowerSwitchClicked(View view) {
        if (powerButtonSwitch.isChecked()) {
            FirebaseAnalytics.getInstance(hostContext).logEvent("NW_AdvPowerBtn_Clk", new Bundle());
        }
    }

    /**
     * Besides storing the flag, enables the threshold slider and sets slider and label to full
     * opacity when on and 0.5 when off.
     */
    private void onBatterySwitchChanged(CompoundButton compoundButton, boolean value) {
        if (FlashControl.torchOn) {
            prefs.setLowBatteryOn(hostContext, value);
            batterySlider.setEnabled(value);
            batteryPercentText.setAlpha(value ? 1.0f : 0.5f);
            batterySlider.setAlpha(value ? 1.0f : 0.5f);
        } else {
            batterySlider.setEnabled(false);
            prefs.setLowBatteryOn(hostContext, false);
            batterySwitch.setChecked(false);
            FlashControl.onFlashClicked(hostContext);
        }
    }

    private void onBatterySwitchClicked(View view) {
        if (batterySwitch.isChecked()) {
            FirebaseAnalytics.getInstance(hostContext).logEvent("NW_AdvBattery_Clk", new Bundle());
        }
    }

    /**
     * Enables and fades both time labels the same way; a disabled label does not deliver clicks,
     * so its picker cannot open.
     */
    private void onNightModeChanged(CompoundButton compoundButton, boolean value) {
        if (FlashControl.torchOn) {
            prefs.setNightMode(hostContext, value);
            nightFromText.setEnabled(value);
            nightToText.setEnabled(value);
            nightFromText.setAlpha(value ? 1.0f : 0.5f);
            nightToText.setAlpha(value ? 1.0f : 0.5f);
        } else {
            prefs.setNightMode(hostContext, false);
            nightModeSwitch.setChecked(false);
            nightFromText.setEnabled(false);
            nightToText.setEnabled(false);
            FlashControl.onFlashClicked(hostContext);
        }
    }

    private void onNightModeClicked(View view) {
        if (nightModeSwitch.isChecked()) {
            FirebaseAnalytics.getInstance(hostContext).logEvent("NW_NightMode_Clk", new Bundle());
        }
    }

    /**
     * Dismisses only when AppManager.tryAcquire(500) returns true; otherwise the tap is ignored.
     */
    private void onCloseClicked(View view) {
        if (AppManager.tryAcquire(500)) {
            dismiss();
        }
    }

    /**
     * Truncates the float to an int for the label, so 15.7 shows as "15%". This only changes text;
     * the level is saved when a drag ends.
     */
    private void updateBatteryPercent(Slider slider, float value, boolean fromUser) {
        batteryPercentText.setText(String.format(Locale.ENGLISH, "%d%%", (int) value));
    }

    // Forwards slider value changes from SliderChangeListener to the percentage label.
    public static void onBatteryValueChange(AdvanceSettingsDialog dialog, Slider slider, float value, boolean fromUser) {
        dialog.updateBatteryPercent(slider, value, fromUser);
    }

    /**
     * Zero-pads both fields, so 7 and 5 become "07:05", and stores that before showing it;
     * Locale.ENGLISH keeps the digits ASCII whatever the device locale.
     */
    private void onNightFromSet(TimePicker view, int h, int m) {
        String time = String.format(Locale.ENGLISH, "%02d", h) + ":" + String.format(Locale.ENGLISH, "%02d", m);
        prefs.setStartTime(hostContext, time);
        nightFromText.setText(time);
    }

    private void showNightFromPicker(View view) {
        if (AppManager.tryAcquire(0)) {
            String cur = prefs.getStartTime(hostContext);
            // The pattern splits on one or more colons with optional spaces around them, so
            // "22:30" and "22 : 30" both give ["22", "30"]. Any other count of parts leaves the
            // picker at 00:00, and a part that is not a number makes Integer.parseInt throw.
            String[] t = cur.split("\\s*:+\\s*");
            int h = 0, m = 0;
            if (t.length == 2) {
                h = Integer.parseInt(t[0]);
                m = Integer.parseInt(t[1]);
            }
            // The last argument true selects the 24-hour picker, matching the HH:mm strings that
            // onNightFromSet stores.
            TimePickerDialog dialog = new TimePickerDialog(hostContext, R.style.TimePickerDialog, this::onNightFromSet, h, m, true);
            dialog.setTitle(hostContext.getResources().getString(R.string.OnTime));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, hostContext.getResources().getString(R.string.cancel), (dialog1, i1) -> dialog.dismiss());
            dialog.show();

            // An AlertDialog creates its buttons only once shown, so getButton must follow show()
            // or it returns null.
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setText(hostContext.getResources().getString(R.string.ok));
        }
    }

    private void onNightToSet(TimePicker view, int h, int m) {
        String time = String.format(Locale.ENGLISH, "%02d", h) + ":" + String.format(Locale.ENGLISH, "%02d", m);
        prefs.setStopTime(hostContext, time);
        nightToText.setText(time);
    }

    private void showNightToPicker(View view) {
        // Same flow as showNightFromPicker, gated on tryAcquire(1000) and reading and saving the
        // stop time.
        if (!AppManager.tryAcquire(1000)) {
            return;
        }
        String cur = prefs.getStopTime(hostContext);
        String[] t = cur.split("\\s*:+\\s*");
        int h = 0, m = 0;
        if (t.length == 2) {
            h = Integer.parseInt(t[0]);
            m = Integer.parseInt(t[1]);
        }
        TimePickerDialog dialog = new TimePickerDialog(hostContext, R.style.TimePickerDialog, this::onNightToSet, h, m, true);
        dialog.setTitle(hostContext.getResources().getString(R.string.OnTime));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, hostContext.getResources().getString(R.string.cancel), (dialog1, i1) -> dialog.dismiss());
        dialog.show();

        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setText(hostContext.getResources().getString(R.string.ok));
    }

    /**
     * Hides the banner container when isRemoveAds is true; otherwise shows it and hands its static
     * and live containers to a CrossPromoView. Any exception is printed and swallowed so the
     * dialog still opens.
     */
    private void setupBannerAd() {
        try {
            ConstraintLayout bannerAdConstraintLayout = findViewById(R.id.bannerAdConstraintLayout);
            if (prefs.isRemoveAds(hostContext)) {
                bannerAdConstraintLayout.setVisibility(View.GONE);
            } else {
                bannerAdConstraintLayout.setVisibility(View.VISIBLE);
                RelativeLayout staticBannerAdRelativeLayout = findViewById(R.id.staticBannerAdRelativeLayout);
                RelativeLayout liveBannerAdRelativeLayout = findViewById(R.id.liveBannerAdRelativeLayout);
                CrossPromoView crossPromo = new CrossPromoView(hostContext, hostActivity, staticBannerAdRelativeLayout, liveBannerAdRelativeLayout);
                crossPromo.showBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each switch is set from storage before its checked-change listener is attached, so restoring
     * saved state neither runs the torch check nor writes back.
     */
    private void bindViews() {
        blinkSwitch = findViewById(R.id.blinkLightScreenLockSwitchCompat);
        powerButtonSwitch = findViewById(R.id.stopUsingPowerButtonSwitchCompat);
        batterySwitch = findViewById(R.id.offFlashBatteryBelowSwitchCompat);
        batteryPercentText = findViewById(R.id.offFlashBatteryBelowPercentageTextView);
        batterySlider = findViewById(R.id.offFlashBatteryBelowSeekBar);
        nightModeSwitch = findViewById(R.id.nightModeSwitchCompat);
        nightFromText = findViewById(R.id.nightModeFromTimeTextView);
        nightToText = findViewById(R.id.nightModeToTimeTextView);
        // Hides the power-button row on API 29 and later; the switch is still bound and wired.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            findViewById(R.id.stopUsingPowerButtonConstraintLayout).setVisibility(View.GONE);
        }

        blinkSwitch.setChecked(prefs.isLockScreen(hostContext));
        blinkSwitch.setOnCheckedChangeListener(this::onBlinkChanged);
        blinkSwitch.setOnClickListener(this::onBlinkClicked);

        powerButtonSwitch.setChecked(prefs.isStopVolume(hostContext));
        powerButtonSwitch.setOnCheckedChangeListener(this::onPowerSwitchChanged);
        powerButtonSwitch.setOnClickListener(this::onPowerSwitchClicked);

        batterySwitch.setChecked(prefs.isLowBatteryOn(hostContext));
        batteryPercentText.setAlpha(prefs.isLowBatteryOn(hostContext) ? 1.0f : 0.5f);
        batterySlider.setEnabled(prefs.isLowBatteryOn(hostContext));
        batterySlider.setAlpha(prefs.isLowBatteryOn(hostContext) ? 1.0f : 0.5f);
        batterySwitch.setOnCheckedChangeListener(this::onBatterySwitchChanged);
        batterySwitch.setOnClickListener(this::onBatterySwitchClicked);
        // Set directly because the change listener is attached only after setValue, so that call
        // does not update the label.
        batteryPercentText.setText(String.format(Locale.ENGLISH, "%d%%", prefs.getBatteryLevel(hostContext)));
        batterySlider.setValue(prefs.getBatteryLevel(hostContext));
        batterySlider.setEnabled(prefs.isLowBatteryOn(hostContext));
        // Change events only refresh the label. The level is written once, when the finger lifts,
        // so a drag from 20 to 35 stores 35 and none of the values in between.
        batterySlider.addOnChangeListener(new SliderChangeListener(this));
        batterySlider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(Slider slider) {
            }

            @Override
            public void onStopTrackingTouch(Slider slider) {
                prefs.setBatteryLevel(hostContext, (int) slider.getValue());
            }
        });

        nightModeSwitch.setChecked(prefs.isNightMode(hostContext));
        nightFromText.setEnabled(prefs.isNightMode(hostContext));
        nightToText.setEnabled(prefs.isNightMode(hostContext));
        nightFromText.setAlpha(nightModeSwitch.isChecked() ? 1.0f : 0.5f);
        nightToText.setAlpha(nightModeSwitch.isChecked() ? 1.0f : 0.5f);
        nightModeSwitch.setOnCheckedChangeListener(this::onNightModeChanged);
        nightModeSwitch.setOnClickListener(this::onNightModeClicked);
        nightFromText.setText(prefs.getStartTime(hostContext));
        nightFromText.setOnClickListener(this::showNightFromPicker);
        nightToText.setText(prefs.getStopTime(hostContext));
        nightToText.setOnClickListener(this::showNightToPicker);

    }

    /**
     * Same remove-ads check as the banner, but builds a native-layout CrossPromoView from the
     * icon, name, description and install views; exceptions here are not caught.
     */
    private void setupNativeAd() {
        ConstraintLayout mainNativeAdConstraintLayout = findViewById(R.id.mainNativeAdConstraintLayout);
        if (prefs.isRemoveAds(hostContext)) {
            mainNativeAdConstraintLayout.setVisibility(View.GONE);
        } else {
            mainNativeAdConstraintLayout.setVisibility(View.VISIBLE);
            View staticNativeAdConstraintLayout = findViewById(R.id.staticNativeAdConstraintLayout);
            ImageView adAppIconImageView = findViewById(R.id.adAppIconImageView);
            TextView adAppNameTextView = findViewById(R.id.adAppNameTextView);
            TextView adAppDescriptionTextView = findViewById(R.id.adAppDescriptionTextView);
            TextView installTextView = findViewById(R.id.installTextView);
            FrameLayout liveNativeAdFrameLayout = findViewById(R.id.liveNativeAdFrameLayout);
            CrossPromoView crossPromoView = new CrossPromoView(hostContext, hostActivity, staticNativeAdConstraintLayout, adAppIconImageView, adAppNameTextView, adAppDescriptionTextView, installTextView, liveNativeAdFrameLayout);
            crossPromoView.loadAd(true, true, false, true, 1);
        }
    }

    /**
     * The close icon goes through onCloseClicked, so it is subject to the same tryAcquire gate.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onCloseClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(hostContext);
        setContentView(R.layout.dialog_advance_settings);
        setupToolbar();
        AppLogger.logScreenName("AdvanceSettingsDialog");
    }

    /**
     * Binding happens here rather than in onCreate, and only on the first start, guarded by
     * initialized.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!initialized) {
            bindViews();
            setupBannerAd();
            setupNativeAd();
            initialized = true;
        }
    }
}
