/*
 * Runs the main settings screen of a flash-alert app. Switches and labels are seeded from
 * SettingsStore, each change is written back, and four stored patterns can be previewed one at a
 * time through a FlashBlinker. Setup happens in the first onStart in a fixed order, because
 * setupListeners reads views bound by initViews and patterns loaded by initPatternViews. onResume
 * re-syncs the master switch with the permission and notification-access checks, then starts an
 * update check and a consent check. Child screens return through one launcher, and
 * handleActivityResult picks what to refresh from boolean extras on the returned intent.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.receiver.BootReceiver;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.receiver.CallReceiver;
import com.briletia.Flash.Alerts.LED.Call.SMS.service.NLService;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.ump.ConsentInformation.ConsentStatus;

import app.ads.AutoStartPermissionHelper;
import app.ads.CrashHandler;
import app.ads.InstalledAppManager;
import app.ads.ConsentManager;
import app.ads.BannerAdManager;
import app.ads.InterstitialAdManager;
import app.ads.CrossPromoView;

import app.flash.AppManager;
import app.flash.SettingsStore;
import app.flash.AppLogger;
import app.flash.FlashBlinker;
import app.flash.FlashControl;

import app.flash.dao.PatternRepository;

import app.dialog.AdvanceSettingsDialog;
import app.dialog.ExitDialog;
import app.dialog.RemoveAdsDialog;
import app.dialog.SelectLanguageDialog;
import app.dialog.SettingsDialog;

import model.AlertConfig;
import model.CallFlashPattern;

/**
 * The language dialog created in initViews reports back through onLanguageSelected, which
 * re-applies every visible string.
 */
public class MainActivity extends AppCompatActivity
        implements
        SelectLanguageDialog.OnLanguageSelectedListener
{

    /**
     * Preview state for the four pattern rows. Each start handler clears the other three, so after
     * any play click at most one is true. stopAllPatterns clears all four, and resetPatternPlaying
     * updates whichever one is set. Being public static, they outlive this instance and can be
     * read from other classes.
     */
    public static boolean isPattern1Playing = false;
    public static boolean isPattern2Playing = false;
    public static boolean isPattern3Playing = false;
    public static boolean isPattern4Playing = false;
    /**
     * Set true in onCreate and false in onDestroy, so it tracks whether an instance of this screen
     * exists. It does not track whether the screen is in the foreground, because onPause and
     * onStop leave it alone.
     */
    public static boolean isActivityRunning;
    private final SettingsStore preferences = SettingsStore.getInstance();
    private Toolbar toolbar;
    private CrossPromoView nativeAd;
    /**
     * Created in initViews with resetPatternPlaying as its callback and null until then.
     * stopAllPatterns and playPattern dereference it, so they depend on the first onStart having
     * run initViews.
     */
    private FlashBlinker flashController;
    /** The receivers this activity registers; onDestroy unregisters them. */
    private CallReceiver callReceiver;
    /**
     * Registered only in the first onStart. If registration throws it is set back to null, so
     * onDestroy skips unregistering it.
     */
    private BootReceiver bootReceiver;
    private boolean initialCheckPending = true;
    /**
     * Guards the one-time setup in onStart. It is cleared at the end of that block, so later
     * onStart calls, after the screen returns from the background, skip the setup entirely.
     */
    private boolean isFirstStart = true;
    /**
     * The one-time first-launch flag as it stood before the app scan, which clears it too, began.
     */
    private boolean firstEnablePending;
    /**
     * Shared singleton. Its context and activity fields are pointed at this instance in onCreate
     * and again on each onResume.
     */
    private AppManager appManager = AppManager.getInstance();
    /**
     * Set by the first back press when ads are removed and cleared 2000 ms later. A second press
     * while it is still set schedules the exit.
     */
    private boolean backPressedOnce = false;
    private ConstraintLayout advanceSettingsLayout;
    private ConstraintLayout incomingAppLayout;
    private ConstraintLayout incomingSmsLayout;
    private ConstraintLayout incomingCallsLayout;
    private PatternRepository patternRepository;
    private TextView helpTextView;
    private TextView incomingCallsTitleText;
    private TextView incomingCallsDescriptionText;
    private TextView incomingCallsPatternText;
    private TextView incomingSmsTitleText;
    private TextView incomingSmsDescriptionText;
    private TextView incomingSmsPatternText;
    private TextView incomingAppTitleText;
    private TextView incomingAppDescriptionText;
    private TextView showAllText;
    private TextView pattern1NameText;
    private TextView pattern2NameText;
    private TextView pattern3NameText;
    private TextView pattern4NameText;
    private TextView pattern1DurationText;
    private TextView pattern2DurationText;
    private TextView pattern3DurationText;
    private TextView pattern4DurationText;
    private View helpDimView;
    private SwitchCompat mainFlashSwitch;
    private SwitchCompat incomingCallsSwitch;
    private SwitchCompat incomingSmsSwitch;
    private SwitchCompat incomingAppSwitch;
    private SwitchCompat normalModeSwitch;
    private SwitchCompat vibrationModeSwitch;
    private SwitchCompat silentModeSwitch;
    private ImageView pattern1PlayPauseImage;
    private ImageView pattern2PlayPauseImage;
    private ImageView pattern3PlayPauseImage;
    private ImageView pattern4PlayPauseImage;
    /**
     * Filled by initPatternViews. The first two are the repository's call patterns at indexes 1
     * and 2, and the last two are its alert configs at indexes 1 and 2. setupListeners and
     * applyTexts read their names and counts.
     */
    private CallFlashPattern pattern1, pattern2;
    private AlertConfig pattern3, pattern4;

    /**
     * Shared by the all-apps screen, the all-patterns screen and both edit-pattern screens, with
     * every result going to handleActivityResult. It is registered in a field initializer because
     * AndroidX requires result launchers to be registered before the activity reaches the STARTED
     * state.
     */
    private final ActivityResultLauncher<Intent> activityLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> handleActivityResult(result)
            );

    /**
     * Used only for the system notification-listener settings screen. On return,
     * onNotificationAccessResult sets the master switch from the live access check, whatever the
     * result code.
     */
    private final ActivityResultLauncher<Intent> notificationSettingsLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> onNotificationAccessResult(result)
            );
    /**
     * While ads are shown, back clears AppManager.permissionsGranted and opens the exit dialog
     * instead of leaving. With ads removed, leaving takes two presses within 2000 ms. The first
     * press arms backPressedOnce and shows a toast, and the second schedules finishAndRemoveTask.
     */
    private final OnBackPressedCallback backCallback =
            new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    AppLogger.logMessage("MainScreen_DeviceBackButtonClk");
                    if (!preferences.isRemoveAds(MainActivity.this)) {
                        AppManager.permissionsGranted = false;
                        new ExitDialog(MainActivity.this, MainActivity.this,
                                R.style.SmallDialog).show();
                    } else {
                        // A press that finds the flag already set exits after a 50 ms delay. The
                        // toast and the 2000 ms reset below still run for that press.
                        if (backPressedOnce) {
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    this::exitApp,
                                    50
                            );
                        }

                        backPressedOnce = true;

                        Toast.makeText(
                                        MainActivity.this,
                                        getResources().getString(R.string.press_again),
                                        Toast.LENGTH_SHORT
                                )
                                .show();

                        // Example: presses at 0 ms and 1500 ms exit. Presses at 0 ms and 2500 ms
                        // do not, because the reset posted by the first press has already cleared
                        // the flag, so the second press only arms it again.
                        new Handler(Looper.getMainLooper()).postDelayed(
                                this::resetBackPressed,
                                2000
                        );
                    }
                }

                private void resetBackPressed() {
                    backPressedOnce = false;
                }

                private void exitApp() {
                    // finishAndRemoveTask also drops the task from the recent-tasks list, which
                    // plain finish does not.
                    finishAndRemoveTask();
                }
            };

    /**
     * Must run after initViews, which creates patternRepository, and before setupListeners, which
     * dereferences all four fields.
     */
    private void initPatternViews() {
        pattern1 = patternRepository.getCallPattern(1);
        pattern2 = patternRepository.getCallPattern(2);
        pattern3 = patternRepository.getPattern(1);
        pattern4 = patternRepository.getPattern(2);
    }

    /**
     * Exactly one of callVelviNex and alertConfig must be non-null. If both are null or both
     * are set, nothing plays. With start true the pattern starts, and with false it stops. When
     * FlashControl.torchOn is false, no pattern is played and FlashControl.onFlashClicked is
     * called instead.
     */
    private void testPattern(CallFlashPattern callVelviNex, AlertConfig alertConfig, boolean start) {
        // The analytics event is logged only while both the new-user flag and the pattern-test
        // flag are set. The second flag is cleared right after logging, so repeated tests log it
        // once.
        AppLogger.logMessage("CallFlashFragment_TestButtonClk");
        if (FlashControl.torchOn) {
            if (preferences.isNewUserEvent(this)) {
                if (preferences.isCallPatternTestEvent(this)) {
                    FirebaseAnalytics
                            .getInstance(this)
                            .logEvent(
                                    "T5_Call_Pattern_Test",
                                    new Bundle()
                            );
                    preferences.setCallPatternTestEvent(this, false);
                }
            }
            // For a call pattern, its getContinuous value fills the gap argument of playPattern.
            if (callVelviNex != null && alertConfig == null) {
                playPattern(
                        callVelviNex.getOnDuration(),
                        callVelviNex.getOffDuration(),
                        callVelviNex.getContinuous(),
                        callVelviNex.getCount(),
                        start
                );
            } else if (alertConfig != null && callVelviNex == null) {
                // alert patterns are played without a gap
                playPattern(
                        alertConfig.getOnDuration(),
                        alertConfig.getOffDuration(),
                        0,
                        alertConfig.getCount(),
                        start
                );
            }
        } else {
            FlashControl.onFlashClicked(this);
        }
    }

    /**
     * Each switch is seeded from preferences, and its row alpha and enabled state are set by hand,
     * before its change listener is attached. Seeding therefore neither writes the value back nor
     * relies on the listener to style the row. Once attached here, the listeners also fire for
     * later programmatic setChecked calls, such as the first-enable path and edit results.
     */
    private void setupListeners() {
        // The dim overlay covers the settings while the master switch is off and is hidden while
        // it is on, following the same rule as updateDimAndAd.
        helpDimView.setVisibility(
                mainFlashSwitch.isChecked() ? View.GONE : View.VISIBLE
        );

        // Main flash toggle
        mainFlashSwitch.setOnTouchListener((v, event) -> {
            // Only move events are consumed, which keeps the thumb from being dragged into a new
            // state. Taps fall through, so the switch still toggles on click and reaches
            // onMainSwitchClick.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                return true; // block drag/slide
            }
            return false;
        });

        // A CompoundButton toggles inside performClick before it calls its click listener. So
        // onMainSwitchToggled runs first with the new state, and onMainSwitchClick then sees that
        // state in isChecked.
        mainFlashSwitch.setOnClickListener(this::onMainSwitchClick);

        mainFlashSwitch.setOnCheckedChangeListener(this::onMainSwitchToggled);

        // CALL
        incomingCallsLayout.setOnClickListener(this::onCallPatternClick);

        incomingCallsSwitch.setChecked(preferences.isCallAlerts(this));
        // The row shows the name of the call pattern stored in preferences, which is not
        // necessarily one of the four preview patterns.
        incomingCallsPatternText.setText(
                preferences.getCallVelviNex(this).getName()
        );
        // Half alpha and a disabled layout mark the row as off. A disabled view takes no clicks,
        // so the pattern editor cannot be opened until the switch is on. onCallsToggled repeats
        // this styling on every change.
        incomingCallsTitleText.setAlpha(incomingCallsSwitch.isChecked() ? 1f : 0.5f);
        incomingCallsDescriptionText.setAlpha(incomingCallsSwitch.isChecked() ? 1f : 0.5f);
        incomingCallsPatternText.setAlpha(incomingCallsSwitch.isChecked() ? 1f : 0.5f);
        incomingCallsLayout.setEnabled(incomingCallsSwitch.isChecked());
        incomingCallsSwitch.setOnClickListener(this::onCallsSwitchClick);
        incomingCallsSwitch.setOnCheckedChangeListener(this::onCallsToggled);

        // SMS
        incomingSmsLayout.setOnClickListener(this::onSmsLayoutClick);

        incomingSmsSwitch.setChecked(preferences.isSmsAlerts(this));
        incomingSmsPatternText.setText(
                preferences.getSmsVelviNex(this).getName()
        );
        incomingSmsTitleText.setAlpha(incomingSmsSwitch.isChecked() ? 1f : 0.5f);
        incomingSmsDescriptionText.setAlpha(incomingSmsSwitch.isChecked() ? 1f : 0.5f);
        incomingSmsPatternText.setAlpha(incomingSmsSwitch.isChecked() ? 1f : 0.5f);
        incomingSmsLayout.setEnabled(incomingSmsSwitch.isChecked());
        incomingSmsSwitch.setOnClickListener(this::onSmsSwitchClick);
        incomingSmsSwitch.setOnCheckedChangeListener(this::onSmsToggled);

        // APP
        incomingAppLayout.setOnClickListener(this::onAppPatternClick);

        incomingAppSwitch.setChecked(preferences.isNotificationAlerts(this));
        incomingAppTitleText.setAlpha(incomingAppSwitch.isChecked() ? 1f : 0.5f);
        incomingAppDescriptionText.setAlpha(incomingAppSwitch.isChecked() ? 1f : 0.5f);
        incomingAppLayout.setEnabled(incomingAppSwitch.isChecked());
        incomingAppSwitch.setOnClickListener(this::onAppSwitchClick);
        incomingAppSwitch.setOnCheckedChangeListener(this::onAppToggled);

        // Show all patterns
        showAllText.setOnClickListener(this::onShowAllClick);

        // PATTERN 1
        pattern1NameText.setText(
                pattern1.getName()
        );
        // Pattern 1 always reads as continuous instead of showing a count. Unlike the other rows,
        // this format uses the default locale.
        pattern1DurationText.setText(
                String.format(
                        "%s: %s",
                        getString(R.string.nooftimes),
                        getString(R.string.continuous)
                )
        );

        pattern1PlayPauseImage.setOnClickListener(this::onPattern1PlayClick);

        // PATTERN 2
        pattern2NameText.setText(
                pattern2.getName()
        );
        // Formatting with the app's selected locale lets %d use that locale's digits. For a count
        // of 3 the text is the localized times label, a colon, a space and 3.
        pattern2DurationText.setText(
                String.format(
                        AppManager.getLocale(this),
                        "%s: %d",
                        getString(R.string.nooftimes),
                        pattern2.getCount()
                )
        );

        pattern2PlayPauseImage.setOnClickListener(this::onPattern2PlayClick);

        // PATTERN 3
        pattern3NameText.setText(
                pattern3.getName()
        );
        pattern3DurationText.setText(
                String.format(
                        AppManager.getLocale(this),
                        "%s: %d",
                        getString(R.string.nooftimes),
                        pattern3.getCount()
                )
        );

        pattern3PlayPauseImage.setOnClickListener(this::onPattern3PlayClick);

        // PATTERN 4
        pattern4NameText.setText(
                pattern4.getName()
        );
        pattern4DurationText.setText(
                String.format(
                        AppManager.getLocale(this),
                        "%s: %d",
                        getString(R.string.nooftimes),
                        pattern4.getCount()
                )
        );

        pattern4PlayPauseImage.setOnClickListener(this::onPattern4PlayClick);

        // PHONE MODE NORMAL
        normalModeSwitch.setChecked(preferences.isFlashOnNormalPhoneModeEnable(this));
        normalModeSwitch.setOnCheckedChangeListener(this::onNormalModeToggled);

        // PHONE MODE VIBRATION
        vibrationModeSwitch.setChecked(preferences.isFlashOnVibrationPhoneModeEnable(this));
        vibrationModeSwitch.setOnCheckedChangeListener(this::onVibrationModeToggled);

        // PHONE MODE SILENT
        silentModeSwitch.setChecked(preferences.isFlashOnSilentPhoneModeEnable(this));
        silentModeSwitch.setOnCheckedChangeListener(this::onSilentModeToggled);

        advanceSettingsLayout.setOnClickListener(this::onAdvSettingsClick);
    }

    /**
     * The cross-promo view is built only once per instance, since onCreate resets nativeAd to
     * null, but it is asked to load on every call. When ads are removed, the whole native area is
     * hidden instead. Callers pass adDelay as false during first setup and true after dialogs or
     * child screens close.
     */
    private void loadNativeAd(boolean adDelay) {
        ConstraintLayout mainNativeAdConstraintLayout = findViewById(R.id.mainNativeAdConstraintLayout);

        if (!preferences.isRemoveAds(this)) {
            if (nativeAd == null) {
                mainNativeAdConstraintLayout.setVisibility(View.VISIBLE);
                View nativeAdLayout = findViewById(
                        R.id.staticNativeAdConstraintLayout
                );
                ImageView appIconView = findViewById(R.id.adAppIconImageView);
                TextView appNameView = findViewById(R.id.adAppNameTextView);
                TextView appDescriptionView = findViewById(
                        R.id.adAppDescriptionTextView
                );
                TextView appInstallButtonView = findViewById(R.id.installTextView);
                FrameLayout liveAdLayout = findViewById(
                        R.id.liveNativeAdFrameLayout
                );

                nativeAd = new CrossPromoView(
                        this, this, nativeAdLayout, appIconView, appNameView,
                        appDescriptionView, appInstallButtonView, liveAdLayout
                );
            }
            nativeAd.loadAd(
                    true,
                    true,
                    false,
                    true,
                    1
            );

            // This applies only with adDelay true, CrossPromoView.canShowAd false and the master
            // switch on. In that case the native container is shown but its host view is made
            // invisible, which still reserves its space. updateDimAndAd applies the same rule.
            if (adDelay && !CrossPromoView.canShowAd && mainFlashSwitch.isChecked()) {
                nativeAd.nativeContainer.setVisibility(View.VISIBLE);
                nativeAd.hostView.setVisibility(View.INVISIBLE);
            }
        } else {
            mainNativeAdConstraintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The chosen locale is applied first so every getString below resolves against it; then the
     * toolbar title and each static label are rewritten. The four count lines produce the same
     * text as setupListeners, with the colon appended to the label instead of placed in the
     * format. Pattern names are not rewritten.
     */
    private void applyTexts() {
        AppManager.applyLocale(this);
        toolbar.setTitle(
                getResources().getString(R.string.app_name)
        );

        // These lookups return the same views that initViews cached, so the alpha and enabled
        // changes made elsewhere act on the text set here.
        TextView incomingCallsTitleTextView = findViewById(R.id.incomingCallsTitleTextView);
        TextView incomingCallsDescriptionTextView = findViewById(R.id.incomingCallsDescriptionTextView);

        incomingCallsTitleTextView.setText(
                getResources().getString(R.string.incomingCalls)
        );

        incomingCallsDescriptionTextView.setText(
                getResources().getString(R.string.tapToSelectPattern)
        );

        TextView incomingSmsNotificationTitleTextView = findViewById(R.id.incomingSmsNotificationTitleTextView);
        TextView incomingSmsNotificationDescriptionTextView = findViewById(R.id.incomingSmsNotificationDescriptionTextView);

        incomingSmsNotificationTitleTextView.setText(
                getResources().getString(R.string.incomingSmsNotification)
        );

        incomingSmsNotificationDescriptionTextView.setText(
                getResources().getString(R.string.tapToSelectPattern)
        );

        TextView incomingAppNotificationTitleTextView = findViewById(R.id.incomingAppNotificationTitleTextView);
        TextView incomingAppNotificationDescriptionTextView = findViewById(R.id.incomingAppNotificationDescriptionTextView);

        incomingAppNotificationTitleTextView.setText(
                getResources().getString(R.string.incomingAppNotification)
        );

        incomingAppNotificationDescriptionTextView.setText(
                getResources().getString(R.string.tapToSelectApplications)
        );

        TextView chooseFlashingTypeTitleTextView = findViewById(R.id.chooseFlashingTypeTitleTextView);

        chooseFlashingTypeTitleTextView.setText(
                getResources().getString(R.string.chooseFlashingType)
        );

        TextView showAllTextView = findViewById(R.id.showAllTextView);

        showAllTextView.setText(
                getResources().getString(R.string.addPattern)
        );

        pattern1DurationText.setText(
                String.format(
                        AppManager.getLocale(this),
                        "%s%s",
                        getString(R.string.nooftimes) + ": ",
                        getString(R.string.continuous)
                )
        );

        pattern2DurationText.setText(
                String.format(AppManager.getLocale(this),
                        "%s%d",
                        getString(R.string.nooftimes) + ": ",
                        pattern2.getCount()
                )
        );

        pattern3DurationText.setText(
                String.format(AppManager.getLocale(this),
                        "%s%d",
                        getString(R.string.nooftimes) + ": ",
                        pattern3.getCount()
                )
        );

        pattern4DurationText.setText(
                String.format(AppManager.getLocale(this),
                        "%s%d",
                        getString(R.string.nooftimes) + ": ",
                        pattern4.getCount()
                )
        );

        TextView enableFlashPhoneModeTextView = findViewById(R.id.enableFlashPhoneModeTextView);

        enableFlashPhoneModeTextView.setText(
                getResources().getString(R.string.enableFlashPhoneMode)
        );

        TextView normalPhoneModeTitleTextView = findViewById(R.id.normalPhoneModeTitleTextView);

        normalPhoneModeTitleTextView.setText(
                getResources().getString(R.string.normal)
        );

        TextView vibrationPhoneModeTitleTextView = findViewById(R.id.vibrationPhoneModeTitleTextView);

        vibrationPhoneModeTitleTextView.setText(
                getResources().getString(R.string.vibration)
        );

        TextView silentPhoneModeTitleTextView = findViewById(R.id.silentPhoneModeTitleTextView);

        silentPhoneModeTitleTextView.setText(
                getResources().getString(R.string.silent)
        );

        TextView advanceSettingsTitleTextView = findViewById(R.id.advanceSettingsTitleTextView);

        advanceSettingsTitleTextView.setText(
                getResources().getString(R.string.advanceSettings)
        );
    }

    /**
     * Binds every cached view and creates patternRepository and flashController, so it must run
     * before initPatternViews, setupListeners and any handler that touches these fields. The popup
     * timer started here is finished and cancelled in onDestroy.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.patternRepository = new PatternRepository(this);
        FlashControl.turnOnTorch(this);
        firstEnablePending = preferences.isHaveToSetDefaultPatternAtFirstLaunchInPopularApps(this);
        InstalledAppManager.getInstance().registerReceiver(this);
        // The dialog is created but not shown here; only its listener is set to this activity.
        new SelectLanguageDialog(this, R.style.SmallDialog).setLanguageListener(this);
        appManager.popupTimer.start();
        BannerAdManager.getInstance().adLoaded = false;

        // Whenever the blinker invokes this callback, resetPatternPlaying updates the flag and
        // play icon of the row that is set, without a user tap.
        flashController = new FlashBlinker(false, this::resetPatternPlaying);

        helpDimView = findViewById(R.id.applicationHelpDimTransparentView);

        incomingCallsLayout = findViewById(R.id.incomingCallsConstraintLayout);
        incomingSmsLayout = findViewById(R.id.incomingSmsNotificationConstraintLayout);
        incomingAppLayout = findViewById(R.id.incomingAppNotificationConstraintLayout);
        advanceSettingsLayout = findViewById(R.id.advanceSettingsConstraintLayout);

        helpTextView = findViewById(R.id.applicationHelpTextView);

        incomingCallsTitleText = findViewById(R.id.incomingCallsTitleTextView);
        incomingCallsDescriptionText = findViewById(R.id.incomingCallsDescriptionTextView);
        incomingCallsPatternText = findViewById(R.id.incomingCallsPatternTextView);

        incomingSmsTitleText = findViewById(R.id.incomingSmsNotificationTitleTextView);
        incomingSmsDescriptionText = findViewById(R.id.incomingSmsNotificationDescriptionTextView);
        incomingSmsPatternText = findViewById(R.id.incomingSmsNotificationPatternTextView);

        incomingAppTitleText = findViewById(R.id.incomingAppNotificationTitleTextView);
        incomingAppDescriptionText = findViewById(R.id.incomingAppNotificationDescriptionTextView);

        showAllText = findViewById(R.id.showAllTextView);

        pattern1NameText = findViewById(R.id.velviNex1NameTextView);
        pattern1DurationText = findViewById(R.id.velviNex1DurationTextView);
        pattern2NameText = findViewById(R.id.velviNex2NameTextView);
        pattern2DurationText = findViewById(R.id.velviNex2DurationTextView);
        pattern3NameText = findViewById(R.id.velviNex3NameTextView);
        pattern3DurationText = findViewById(R.id.velviNex3DurationTextView);
        pattern4NameText = findViewById(R.id.velviNex4NameTextView);
        pattern4DurationText = findViewById(R.id.velviNex4DurationTextView);

        mainFlashSwitch = findViewById(R.id.mainFlashBannerSwitchCompat);

        incomingCallsSwitch = findViewById(R.id.incomingCallsSwitchCompat);
        incomingSmsSwitch = findViewById(R.id.incomingSmsNotificationSwitchCompat);
        incomingAppSwitch = findViewById(R.id.incomingAppNotificationSwitchCompat);

        normalModeSwitch = findViewById(R.id.normalPhoneModeSwitchCompat);
        vibrationModeSwitch = findViewById(R.id.vibrationPhoneModeSwitchCompat);
        silentModeSwitch = findViewById(R.id.silentPhoneModeSwitchCompat);

        pattern1PlayPauseImage = findViewById(R.id.velviNex1PlayPauseImageView);
        pattern2PlayPauseImage = findViewById(R.id.velviNex2PlayPauseImageView);
        pattern3PlayPauseImage = findViewById(R.id.velviNex3PlayPauseImageView);
        pattern4PlayPauseImage = findViewById(R.id.velviNex4PlayPauseImageView);
    }

    /**
     * Shows the interstitial only when it is enabled, ads are not removed and an ad is loaded.
     * adsEnabled is cleared first, so it shows at most once until something re-enables
     * it.
     */
    private void showInterstitialAd() {
        if (appManager == null) {
            appManager = AppManager.getInstance();
        }
        InterstitialAdManager adManager = InterstitialAdManager.getInstance();
        if (appManager.adsEnabled && !preferences.isRemoveAds(this) && adManager.isInterstitialLoaded()) {
            // Clearing adsEnabled also stops loadInterstitialAd from starting another load until
            // the flag is set again.
            appManager.adsEnabled = false;
            adManager.showInterstitial(this, this);
        }
    }

    /**
     * The only caller is the first-enable branch of onMainSwitchToggled. The call receiver is
     * registered for phone-state changes, with RECEIVER_EXPORTED on API levels above TIRAMISU and
     * the flagless overload below that.
     */
    private void registerReceivers() {
        try {
            callReceiver = new CallReceiver();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                registerReceiver(
                        callReceiver,
                        new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED),
                        RECEIVER_EXPORTED
                );
            else
                registerReceiver(
                        callReceiver,
                        new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                );
            AppLogger.logMessage("Dev_MainScreen_RegisterCallReceiver");
        } catch (Exception e) {
            // Nulling the field on failure keeps onDestroy from unregistering a receiver that
            // never registered, which would throw IllegalArgumentException.
            callReceiver = null;
            AppLogger.recordException(e);
            e.printStackTrace();
        }

        try {
            // The listener service starts only once notification access is granted. From API 26
            // (O) it is started as a foreground service, which the system expects to call
            // startForeground shortly after starting.
            if (isNotificationAccessGranted()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(
                            new Intent(this, NLService.class)
                                    .setAction("StartService")
                    );
                } else
                    startService(
                            new Intent(this, NLService.class)
                                    .setAction("StartService")
                    );
            }
        } catch (Exception e) {
            AppLogger.recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Every flag and icon is cleared unconditionally, but stop is called only once the blinker has
     * an executor. So calling this before any preview has played leaves the blinker alone. It runs
     * from onPause, before the settings, remove-ads and advanced-settings dialogs open, and when
     * the master switch turns off.
     */
    private void stopAllPatterns() {
        isPattern1Playing = false;
        isPattern2Playing = false;
        isPattern3Playing = false;
        isPattern4Playing = false;

        pattern1PlayPauseImage.setImageDrawable(
                ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_flash_play
                )
        );
        pattern2PlayPauseImage.setImageDrawable(
                ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_flash_play
                )
        );
        pattern3PlayPauseImage.setImageDrawable(
                ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_flash_play
                )
        );
        pattern4PlayPauseImage.setImageDrawable(
                ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_flash_play
                )
        );

        if (flashController.executor != null) {
            flashController.stop();
        }

    }

    /**
     * requestConsentIfNeeded runs only for status UNKNOWN or REQUIRED. Any other status does
     * nothing.
     */
    private void checkConsent() {
        ConsentManager consentManager = ConsentManager.Companion
                .getInstance(
                        this
                );

        if (consentManager.getConsentStatus() == ConsentStatus.UNKNOWN) {
            consentManager.requestConsentIfNeeded(
                    this
            );
        } else if (consentManager.getConsentStatus() == ConsentStatus.REQUIRED) {
            consentManager.requestConsentIfNeeded(
                    this
            );
        }
    }

    /**
     * Starts the given flash pattern, or stops the running one.
     */
    private void playPattern(int onDuration, int offDuration, int gap, int count, boolean start) {
        if (start) {
            // Stop existing animation if running
            if (flashController.executor != null) {
                // The test is true unless the executor is both shut down and terminated. So stop
                // runs both for a running pattern and for one that is shut down but still
                // finishing, before the new run starts.
                if (!flashController.executor.isShutdown() || !flashController.executor.isTerminated()) {
                    flashController.stop();
                }
            }
            // Start flash pattern
            flashController.start(onDuration, offDuration, gap, count);
        } else {
            // Stop existing animation
            flashController.stop();
        }
    }

    /**
     * A new update manager is created on each resume. Only a success listener is attached, so a
     * failed lookup leaves the stored update state untouched.
     */
    private void checkInAppUpdate() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(
                getApplicationContext()
        );
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(result -> handleAppUpdate(appUpdateManager, result));
    }

    /**
     * Callers pass the master switch state, or false to force the dim on. True hides the dim and
     * false shows it. With ads enabled and a native ad built, true together with canShowAd false
     * shows the container and makes the host invisible; every other combination hides the
     * container and shows the host. Example: true with canShowAd true gives container GONE and
     * host VISIBLE.
     */
    private void updateDimAndAd(boolean isVisible) {
        helpDimView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        try {
            if (!preferences.isRemoveAds(this)) {
                if (nativeAd != null) {
                    nativeAd.nativeContainer.setVisibility(!CrossPromoView.canShowAd && isVisible ? View.VISIBLE : View.GONE);
                    nativeAd.hostView.setVisibility(!CrossPromoView.canShowAd && isVisible ? View.INVISIBLE : View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The secure setting holds the enabled listener components as one string, so a substring match
     * on the package name decides access. A null setting counts as not granted.
     */
    private boolean isNotificationAccessGranted() {
        String enabledListeners = Settings.Secure.getString(
                this.getContentResolver(),
                "enabled_notification_listeners"
        );
        return enabledListeners != null && enabledListeners.contains(this.getPackageName());
    }

    /**
     * The result returns through notificationSettingsLauncher, which re-reads access rather than
     * trusting the result code.
     */
    private void openNotificationSettings(DialogInterface dialogInterface, int i) {
        notificationSettingsLauncher.launch(
                new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
        );
        dialogInterface.cancel();
    }

    /**
     * Unchecking fires onMainSwitchToggled with false, which does nothing while access is missing.
     * That is why the off state is also written here directly.
     */
    private void declineNotificationAccess(DialogInterface dialog, int which) {
        mainFlashSwitch.setChecked(false);
        preferences.setMainFlashOptionEnable(this, false);
        dialog.cancel();
    }

    /**
     * Runs after each successful update lookup. The highest available version code ever reported
     * is stored first. Everything after that waits on AppManager.permissionsRequested, so lookups
     * made while that flag is clear only update the stored maximum.
     */
    private void handleAppUpdate(AppUpdateManager manager, AppUpdateInfo info) {
        if (preferences.getInAppUpdateMaxVersionCodeOfDevice(appManager.context)
                < info.availableVersionCode()) {
            preferences.setInAppUpdateMaxVersionCodeOfDevice(
                    appManager.context,
                    info.availableVersionCode()
            );
        }

        if (AppManager.permissionsRequested) {
            // When 143 is not below the stored maximum, no available version above 143 has been
            // recorded. In that case the launch count resets to 1 and no prompt follows.
            if (143
                    >=
                    preferences.getInAppUpdateMaxVersionCodeOfDevice(
                            appManager.context
                    )) {
                preferences.setInAppUpdateLaunchCount(
                        this,
                        1
                );
            } else {
                // A stored minimum version code above 143 opens ForceUpdateActivity and skips the
                // prompt logic. permissionsRequested stays set on this path.
                if (143
                        <
                        preferences.getMinVersionCode(
                                appManager.context
                        )) {
                    preferences.setInAppUpdateLaunchCount(
                            this,
                            1
                    );

                    startActivity(
                            new Intent(this, ForceUpdateActivity.class)
                    );
                } else {
                    // Clearing the flag makes the counter logic below run once each time
                    // permissionsRequested is set.
                    AppManager.permissionsRequested = false;

                    // While the recorded latest version is above 143, the launch count climbs by
                    // one per pass and stops at 4. Otherwise 143 becomes the recorded latest and
                    // the count restarts at 1.
                    if (143
                            < preferences.getInAppUpdateLatestVersionCode(this)) {
                        if (preferences.getInAppUpdateLaunchCount(this) < 4) {
                            preferences.setInAppUpdateLaunchCount(
                                    this,
                                    preferences.getInAppUpdateLaunchCount(this) + 1
                            );
                        }
                    } else {
                        preferences.setInAppUpdateLatestVersionCode(
                                this,
                                143
                        );
                        preferences.setInAppUpdateLaunchCount(
                                this,
                                1
                        );
                    }

                    if (info.updateAvailability()
                            == UpdateAvailability.UPDATE_AVAILABLE) {
                        if (143 < info.availableVersionCode()) {
                            if (preferences.getInAppUpdateLatestVersionCode(this)
                                    < info.availableVersionCode()) {
                                preferences.setInAppUpdateLatestVersionCode(
                                        this,
                                        info.availableVersionCode()
                                );
                                preferences.setInAppUpdateLaunchCount(
                                        this,
                                        1
                                );
                            }

                            // Example: with 150 available and 143 recorded, the first pass records
                            // 150, sets the count to 1 and shows the flow. The next three passes
                            // raise the count to 2, 3 and 4. At 4 the flow shows again and the
                            // count jumps to 5, where the climb above stops, so no further prompt
                            // appears until a higher version resets it to 1.
                            if (preferences.getInAppUpdateLaunchCount(this) == 1
                                    || preferences.getInAppUpdateLaunchCount(this) == 4) {
                                if (preferences.getInAppUpdateLaunchCount(this) == 4) {
                                    preferences.
                                            setInAppUpdateLaunchCount(
                                                    this,
                                                    5
                                            );
                                }

                                try {
                                    // UpdateCallback requests the immediate update type. If the
                                    // flow's intent cannot be sent, the exception is only printed
                                    // and the screen carries on.
                                    manager.startUpdateFlowForResult(
                                            info,
                                            MainActivity.this,
                                            new UpdateCallback(),
                                            144
                                    );
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only on RESULT_OK; any other result code does nothing. Ads are reloaded, then the
     * returned extras are checked in a fixed order and the first true flag wins. Data with none of
     * these flags, or no data at all, only reloads ads.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            AppManager.permissionsGranted = true;
            loadBannerAd();
            loadNativeAd(
                    true
            );
            loadInterstitialAd();
            if (result.getData() != null) {
                if (result.getData().getBooleanExtra(
                        "fromEditCallPattern",
                        false
                )) {
                    // When the edit is saved, the call alert switch is turned on, which fires
                    // onCallsToggled and persists it. Otherwise showInterstitialAd runs.
                    if (result.getData().getBooleanExtra(
                            "saveEditCallPattern",
                            false
                    )) {
                        incomingCallsSwitch.setChecked(true);
                        incomingCallsPatternText.setText(
                                preferences.getCallVelviNex(this).getName()
                        );
                    } else
                        showInterstitialAd();
                } else if (result.getData().getBooleanExtra("fromEditSMSPattern", false)) {
                    // As for calls, saving turns the SMS switch on, and onSmsToggled persists
                    // that, before the pattern name is refreshed.
                    if (result.getData().getBooleanExtra(
                            "saveEditSMSPattern",
                            false
                    )) {
                        incomingSmsSwitch.setChecked(true);
                        incomingSmsPatternText.setText(
                                preferences.getSmsVelviNex(this).getName()
                        );
                    } else
                        showInterstitialAd();
                } else if (result.getData().getBooleanExtra("isFromApp", false)) {
                    showInterstitialAd();
                } else if (result.getData().getBooleanExtra(
                        "fromAllPattern",
                        false
                )) {
                    // Both row labels are re-read from preferences, and neither switch is changed.
                    incomingCallsPatternText.setText(
                            preferences.getCallVelviNex(this).getName()
                    );
                    incomingSmsPatternText.setText(
                            preferences.getSmsVelviNex(this).getName()
                    );
                }
            }
        }
    }

    /**
     * Sets back the permissionsGranted flag that was cleared when the dialog opened, reloads every
     * ad slot and re-evaluates the remove-ads menu item. A failure in the menu lookup is printed
     * and ignored.
     */
    private void onSettingsDismissed(DialogInterface dialog) {
        AppManager.permissionsGranted = true;
        loadBannerAd();
        loadNativeAd(true);
        loadInterstitialAd();
        try {
            toolbar
                    .getMenu()
                    .findItem(R.id.removeAds)
                    .setVisible(
                            !preferences.isRemoveAds(this)
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other dismiss handlers, this leaves AppManager.permissionsGranted as it is,
     * because the remove-ads path never cleared it. If ads were just removed, the banner and
     * native areas are hidden and the menu item disappears.
     */
    private void onRemoveAdsDismissed(DialogInterface dialog) {
        loadBannerAd();
        loadNativeAd(true);
        loadInterstitialAd();

        try {
            toolbar
                    .getMenu()
                    .findItem(R.id.removeAds)
                    .setVisible(
                            !preferences.isRemoveAds(this)
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AppManager.tryAcquire(500) gates each row tap, and a tap is dropped when it returns false.
     * The rating counter is bumped before the editor opens.
     */
    private void onCallPatternClick(View v) {
        if (AppManager.tryAcquire(500)) {
            incrementRatingCounter();
            openEditCallPattern();
        }
    }

    /**
     * Same gate as the call row.
     */
    private void onSmsLayoutClick(View v) {
        if (AppManager.tryAcquire(500)) {
            incrementRatingCounter();
            openEditSmsPattern();
        }
    }

    /**
     * Runs after the toggle, so isChecked is already the new state. The analytics event and the
     * rating bump happen only when SMS alerts are switched on.
     */
    private void onSmsSwitchClick(View v) {
        if (incomingSmsSwitch.isChecked()) {
            FirebaseAnalytics.getInstance(this)
                    .logEvent(
                            "NW_SMS_Clk",
                            new Bundle()
                    );
            incrementRatingCounter();
        }
    }

    /**
     * Persists on every change, including programmatic ones from the first-enable path and edit
     * results. It then dims or restores the row the same way setupListeners styles it at startup.
     */
    private void onSmsToggled(CompoundButton buttonView, boolean isChecked) {
        preferences.setSmsAlerts(this, isChecked);
        incomingSmsTitleText.setAlpha(isChecked ? 1f : 0.5f);
        incomingSmsDescriptionText.setAlpha(isChecked ? 1f : 0.5f);
        incomingSmsPatternText.setAlpha(isChecked ? 1f : 0.5f);
        incomingSmsLayout.setEnabled(isChecked);
    }

    /**
     * Gated like the other rows; the list screen's result goes to handleActivityResult.
     */
    private void onAppPatternClick(View v) {
        if (AppManager.tryAcquire(500)) {
            incrementRatingCounter();
            openAppsList();
        }
    }

    /**
     * As with the SMS switch, only switching on logs the event and bumps the rating counter.
     */
    private void onAppSwitchClick(View v) {
        if (incomingAppSwitch.isChecked()) {
            FirebaseAnalytics.getInstance(this)
                    .logEvent(
                            "NW_Notification_Clk",
                            new Bundle()
                    );
            incrementRatingCounter();
        }
    }

    /**
     * The app row has no pattern label, so only its title and description are dimmed.
     */
    private void onAppToggled(CompoundButton buttonView, boolean isChecked) {
        preferences.setNotificationAlerts(this, isChecked);
        incomingAppTitleText.setAlpha(isChecked ? 1f : 0.5f);
        incomingAppDescriptionText.setAlpha(isChecked ? 1f : 0.5f);
        incomingAppLayout.setEnabled(isChecked);
    }

    /**
     * Gated by tryAcquire(500). Unlike the row taps, it logs an event but does not bump the rating
     * counter.
     */
    private void onShowAllClick(View v) {
        if (AppManager.tryAcquire(500)) {
            FirebaseAnalytics.getInstance(this)
                    .logEvent(
                            "NW_ShowAll_Clk",
                            new Bundle()
                    );
            openAllPatterns();
        }
    }

    /**
     * A tap on a playing row stops it: the flag drops, the icon returns to play and the blinker is
     * stopped. A tap on an idle row marks it playing, resets the other three rows to play and
     * starts it. playPattern stops any earlier run first, so the previous pattern ends without a
     * separate stop. The other three play handlers follow the same steps.
     */
    private void onPattern1PlayClick(View v) {
        if (isPattern1Playing) {
            isPattern1Playing = false;
            pattern1PlayPauseImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_flash_play
                    )
            );
            testPattern(
                    pattern1,
                    null,
                    isPattern1Playing
            );
        } else {
            isPattern1Playing = true;
            incrementRatingCounter();
            pattern1PlayPauseImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_flash_pause
                    )
            );

            // The other flags are cleared before testPattern runs, so resetPatternPlaying later
            // finds only this row set.
            if (isPattern2Playing || isPattern3Playing || isPattern4Playing) {
                isPattern2Playing = false;
                isPattern3Playing = false;
                isPattern4Playing = false;
                pattern2PlayPauseImage.setImageDrawable(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_flash_play
                        )
                );
                pattern3PlayPauseImage.setImageDrawable(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_flash_play
                        )
                );
                pattern4PlayPauseImage.setImageDrawable(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_flash_play
                        )
                );
            }

            testPattern(
                    pattern1,
                    null,
                    isPattern1Playing
            );
        }
    }

    /**
     * Same toggle as pattern 1, for the second call pattern.
     */
    private void onPattern2PlayClick(View v) {
        if (isPattern2Playing) {
            isPattern2Playing = false;
            pattern2PlayPauseImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_flash_play
                    )
            );
            testPattern(
                    pattern2,
                    null,
                    isPattern2Playing
            );
        } else {
            isPattern2Playing = true;
            incrementRatingCounter();
            pattern2PlayPauseImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_flash_pause
                    )
            );

            if (isPattern1Playing || isPattern3Playing || isPattern4Playing) {
                isPattern1Playing = false;
                isPattern3Playing = false;
                isPattern4Playing = false;
                pattern1PlayPauseImage.setImageDrawable(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_flash_play
                        )
                );
                pattern3PlayPauseImage.setImageDrawable(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_flash_play
                        )
                );
                pattern4PlayPauseImage.setImageDrawable(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_flash_play
                        )
                );
            }

            testPattern(
                    pattern2,
                    null,
                    isPattern2Playing
            );
        }
    }

    /**
     * Same toggle as pattern 1, except that the pattern is an AlertConfig and goes in the second
     * argument of testPattern.
     */
    private void onPattern3PlayClick(View v) {
        if (isPattern3Playing) {
            isPattern3Playing = false;
            pattern3PlayPauseImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_flash_play
                    )
            );
            testPattern(
                    null,
                    pattern3,
                    isPattern3Playing
            );
        } else {
            isPattern3Playing = true;
            incrementRatingCounter();
            pattern3PlayPauseImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_flash_pause
                    )
            );

            if (isPattern1Playing || isPattern2Playing || isPattern4Playing) {
                isPattern1Playing = false;
                isPattern2Playing = false;
                isPattern4Playing = false;
                pattern1PlayPauseImage.setImageDrawable(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_flash_play
                        )
                );
                pattern2PlayPauseImage.setImageDrawable(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_flash_play
                        )
                );
                pattern4PlayPauseImage.setImageDrawable(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_flash_play
                        )
                );
            }

            testPattern(
                    null,
                    pattern3,
                    isPattern3Playing
            );
        }
    }

    private void onPattern4PlayClick(View v) {
        if (isPattern4Playing) {
            isPattern4Playing = false;
            pattern4PlayPauseImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_flash_play
                    )
            );
            testPattern(
                    null,
                    pattern4,
                    isPattern4Playing
            );
        } else {
            isPattern4Playing = true;
            incrementRatingCounter();
            pattern4PlayPauseImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_flash_pause
                    )
            );

            if (isPattern1Playing || isPattern2Playing || isPattern3Playing) {
                isPattern1Playing = false;
                isPattern2Playing = false;
                isPattern3Playing = false;
                pattern1PlayPauseImage.setImageDrawable(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_flash_play
                        )
                );
                pattern2PlayPauseImage.setImageDrawable(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_flash_play
                        )
                );
                pattern3PlayPauseImage.setImageDrawable(
                        ContextCompat.getDrawable(
                                this,
                                R.drawable.ic_flash_play
                        )
                );
            }

            testPattern(
                    null,
                    pattern4,
                    isPattern4Playing
            );
        }
    }

    /**
     * The analytics event is sent only when the mode is switched on, but the preference is written
     * for both states. The vibration and silent handlers follow the same rule.
     */
    private void onNormalModeToggled(CompoundButton buttonView, boolean isChecked) {
        if (normalModeSwitch.isChecked()) {
            FirebaseAnalytics.getInstance(this)
                    .logEvent(
                            "NW_Normal_Clk",
                            new Bundle()
                    );
        }
        preferences.setFlashOnNormalPhoneModeEnable(this, isChecked);
    }

    private void onVibrationModeToggled(CompoundButton buttonView, boolean isChecked) {
        if (vibrationModeSwitch.isChecked()) {
            FirebaseAnalytics.getInstance(this)
                    .logEvent(
                            "NW_Vibration_Clk",
                            new Bundle()
                    );
        }
        preferences.setFlashOnVibrationPhoneModeEnable(this, isChecked);
    }

    private void onSilentModeToggled(CompoundButton buttonView, boolean isChecked) {
        if (silentModeSwitch.isChecked()) {
            FirebaseAnalytics.getInstance(this)
                    .logEvent(
                            "NW_Silent_Clk",
                            new Bundle()
                    );
        }
        preferences.setFlashOnSilentPhoneModeEnable(this, isChecked);
    }

    /**
     * Sets back AppManager.permissionsGranted, which onAdvSettingsClick cleared before opening the
     * dialog, and reloads every ad slot. It does not touch the menu.
     */
    private void onAdvSettingsDismissed(DialogInterface dialog) {
        AppManager.permissionsGranted = true;
        loadBannerAd();
        loadNativeAd(true);
        loadInterstitialAd();
    }

    /**
     * Works only while adsEnabled is set and ads are not removed. The listener installed here has
     * empty callbacks. A new load starts only when isInterstitialLoaded returns false.
     */
    private void loadInterstitialAd() {
        if (appManager.adsEnabled) {
            if (!preferences.isRemoveAds(this)) {
                InterstitialAdManager adManager = InterstitialAdManager.getInstance();
                adManager.setInterstitialListener(
                        new InterstitialAdManager.InterstitialListener() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdFailed(LoadAdError error) {
                            }

                            @Override
                            public void onAdClosed() {
                            }
                        }
                );
                if (!adManager.isInterstitialLoaded()) {
                    adManager.initInterstitial(
                            MainActivity.this,
                            this
                    );
                }
            }
        }
    }

    /**
     * Previews are stopped before the full-screen dialog opens. AppManager.permissionsGranted
     * stays false until onAdvSettingsDismissed sets it back.
     */
    private void onAdvSettingsClick(View v) {
        if (AppManager.tryAcquire(500)) {
            FirebaseAnalytics.getInstance(this).logEvent(
                    "NW_AdvSettings_Clk",
                    new Bundle()
            );

            incrementRatingCounter();

            stopAllPatterns();

            AppManager.permissionsGranted = false;
            Dialog advSettingsDialog = new AdvanceSettingsDialog(MainActivity.this, MainActivity.this,
                    R.style.FullScreenDialog);
            advSettingsDialog.setOnDismissListener(this::onAdvSettingsDismissed);
            advSettingsDialog.show();
        }
    }

    /**
     * Runs after onMainSwitchToggled has seen the new state. There are three reverting outcomes.
     * Switched on with the torch flag set but required permissions missing: the switch is
     * reverted, the off state saved and FlashControl.onFlashClicked called. Switched on with
     * permissions but no notification access: the switch is reverted and the access dialog shown.
     * Switched off, or the torch flag clear: the off state is saved and onFlashClicked called.
     * Only switched on with everything granted logs the click.
     */
    private void onMainSwitchClick(View v) {
        if (mainFlashSwitch.isChecked() && FlashControl.torchOn && !AppManager.hasRequiredPermissions(this)) {
            preferences.setMainFlashOptionEnable(this, false);
            mainFlashSwitch.setChecked(false);
            FlashControl.onFlashClicked(this);
        } else {
            if (mainFlashSwitch.isChecked() && FlashControl.torchOn) {
                if (!isNotificationAccessGranted()) {
                    // Reverting fires onMainSwitchToggled with false, which does nothing while
                    // access is missing, so no on state is persisted on this path.
                    mainFlashSwitch.setChecked(false);
                    showAcsDialog();
                } else {
                    FirebaseAnalytics.getInstance(this)
                            .logEvent(
                                    "NW_MainBtn_Clk",
                                    new Bundle()
                            );
                }
            } else {
                preferences.setMainFlashOptionEnable(this, false);
                mainFlashSwitch.setChecked(false);
                FlashControl.onFlashClicked(this);
            }
        }
    }

    /**
     * Does nothing unless the torch flag is set and notification access is granted. With both, the
     * new state is persisted, the help label is hidden for good, and the overlay and ad area
     * follow the switch.
     */
    private void onMainSwitchToggled(CompoundButton buttonView, boolean isChecked) {
        if (FlashControl.torchOn) {
            if (isNotificationAccessGranted()) {
                preferences.setMainFlashOptionEnable(this, isChecked);

                hideHelpLabel();
                updateDimAndAd(isChecked);

                // The first time the switch goes on with all required permissions, several things
                // happen: the one-time flag is cleared in memory and in preferences, the call
                // receiver and listener service are started, and all six feature switches are
                // turned on, each persisted by its own change listener. If permissions are
                // missing, the flag stays pending for a later enable.
                if (isChecked && firstEnablePending) {
                    if (AppManager.hasRequiredPermissions(
                            this
                    )) {
                        firstEnablePending = false;
                        preferences.setHaveToSetDefaultPatternAtFirstLaunchInPopularApps(this, false);
                        registerReceivers();
                        incomingCallsSwitch.setChecked(true);
                        incomingSmsSwitch.setChecked(true);
                        incomingAppSwitch.setChecked(true);
                        normalModeSwitch.setChecked(true);
                        vibrationModeSwitch.setChecked(true);
                        silentModeSwitch.setChecked(true);
                    }
                }

                // Turning the master switch off stops any running preview and resets every play
                // icon.
                if (!isChecked)
                    stopAllPatterns();

            }
        }
    }

    private void onCallsSwitchClick(View v) {
        if (incomingCallsSwitch.isChecked()) {
            FirebaseAnalytics.getInstance(this)
                    .logEvent(
                            "NW_Calls_Clk",
                            new Bundle()
                    );
            incrementRatingCounter();
        }
    }

    /**
     * Same persistence and styling rules as onSmsToggled, including the call row's pattern label.
     */
    private void onCallsToggled(CompoundButton buttonView, boolean isChecked) {
        preferences.setCallAlerts(this, isChecked);
        incomingCallsTitleText.setAlpha(isChecked ? 1f : 0.5f);
        incomingCallsDescriptionText.setAlpha(isChecked ? 1f : 0.5f);
        incomingCallsPatternText.setAlpha(isChecked ? 1f : 0.5f);
        incomingCallsLayout.setEnabled(isChecked);
    }

    /**
     * The flags are checked from 1 to 4, and only the first one found set takes the passed value.
     * That row's icon is set to play whatever value is passed. Because the start handlers clear
     * the other flags, the row found is the one that started the current run. If no flag is set,
     * nothing changes.
     */
    private void resetPatternPlaying(boolean playing) {
        if (isPattern1Playing) {
            isPattern1Playing = playing;
            pattern1PlayPauseImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_flash_play
                    )
            );
        } else if (isPattern2Playing) {
            isPattern2Playing = playing;
            pattern2PlayPauseImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_flash_play
                    )
            );
        } else if (isPattern3Playing) {
            isPattern3Playing = playing;
            pattern3PlayPauseImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_flash_play
                    )
            );
        } else if (isPattern4Playing) {
            isPattern4Playing = playing;
            pattern4PlayPauseImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_flash_play
                    )
            );
        }
    }

    /**
     * A fresh cross-promo banner is built on each call instead of reusing one. When ads are
     * removed, the banner area is hidden instead. Any exception is printed and ignored.
     */
    private void loadBannerAd() {
        try {
            if (preferences.isRemoveAds(this)) {
                findViewById(R.id.bannerAdConstraintLayout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.bannerAdConstraintLayout).setVisibility(
                        View.VISIBLE
                );
                RelativeLayout staticAdRelativeLayout = findViewById(
                        R.id.staticBannerAdRelativeLayout
                );
                RelativeLayout liveAdRelativeLayout = findViewById(
                        R.id.liveBannerAdRelativeLayout
                );
                CrossPromoView bannerAd = new CrossPromoView(
                        this, this, staticAdRelativeLayout, liveAdRelativeLayout
                );
                bannerAd.showBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persisting false keeps setupHelpOverlay from showing the help on later launches. This runs
     * on every persisted master-switch change.
     */
    private void hideHelpLabel() {
        try {
            preferences.setShowMainScreenApplicationListHelp(this, false);
            helpTextView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing a null listener still marks a View clickable, so the dim overlay absorbs taps meant
     * for the settings under it while it is visible. The help text and dim are shown only while
     * the help preference is still set.
     */
    private void setupHelpOverlay() {
        helpDimView.setOnClickListener(null);
        if (preferences.isShowMainScreenApplicationListHelp(this)) {
            helpTextView.setVisibility(View.VISIBLE);
            updateDimAndAd(false);
        }
    }

    /**
     * Adds one to the rate-us counter only while rateUsEnabled is set and the user has made no
     * happy click. The launch threshold rises with the unhappy count: below 2 always counts, 2
     * needs at least 3 launches, 3 needs 7, 4 needs 12, and 5 or more never counts. Example: an
     * unhappy count of 3 with 6 launches leaves the counter unchanged.
     */
    private void incrementRatingCounter() {
        if (appManager.rateUsEnabled) {
            if (!preferences.isHappyClick(this) && preferences.getUnhappyCount(this) < 2) {
                preferences.setCountToShowRateUs(this, preferences.getCountToShowRateUs(this) + 1);
            } else if (!preferences.isHappyClick(this) && preferences.getUnhappyCount(this) == 2
                    && preferences.getRateUsLaunchCount(this) >= 3) {
                preferences.setCountToShowRateUs(this, preferences.getCountToShowRateUs(this) + 1);
            } else if (!preferences.isHappyClick(this) && preferences.getUnhappyCount(this) == 3
                    && preferences.getRateUsLaunchCount(this) >= 7) {
                preferences.setCountToShowRateUs(this, preferences.getCountToShowRateUs(this) + 1);
            } else if (!preferences.isHappyClick(this) && preferences.getUnhappyCount(this) == 4
                    && preferences.getRateUsLaunchCount(this) >= 12) {
                preferences.setCountToShowRateUs(this, preferences.getCountToShowRateUs(this) + 1);
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must pick one of its
     * two buttons. Button colours are set after show because AlertDialog creates its buttons only
     * when shown, and getButton returns null before that. The title and message are wrapped in
     * HTML font tags to render black text.
     */
    public void showAcsDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle(Html.fromHtml("<font color='#000000'>" + getResources().getString(R.string.acs_title) + "</font>"))
                .setMessage(Html.fromHtml("<font color='#000000'>" + getResources().getString(R.string.acs_msg) + "</font>"))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.acs_pbtn), (dialogInterface, i) -> openNotificationSettings(dialogInterface, i))
                .setNegativeButton(getResources().getString(R.string.not_now), (dialogInterface, i) -> declineNotificationAccess(dialogInterface, i))
                .create();

        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.black));
    }

    /**
     * Locale and font scale are applied before setContentView so the inflated layout picks them
     * up. The shared AppManager is pointed at this instance, and nativeAd is cleared so that
     * loadNativeAd builds a view for this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.applyLocale(this);
        AppManager.applyFontScale(this);

        setContentView(R.layout.activity_main);

        AppManager.permissionsGranted = true;
        appManager.context = this;
        appManager.activity = this;
        isActivityRunning = true;
        nativeAd = null;

        getOnBackPressedDispatcher().addCallback(backCallback);

        AppLogger.logScreenName(
                "MainActivity"
        );
    }

    /**
     * The remove-ads item is hidden when ads are already removed. The dismiss handlers re-check it
     * later through the toolbar menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        if (preferences.isRemoveAds(this)) {
            menu.findItem(R.id.removeAds).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each receiver is unregistered only if its registration succeeded. The popup timer's finish
     * handler is called directly before the timer is cancelled, so it runs even if the timer had
     * not finished.
     */
    @Override
    protected void onDestroy() {
        InstalledAppManager.getInstance().unregisterReceiver(this);
        if (callReceiver != null) unregisterReceiver(callReceiver);
        if (bootReceiver != null) unregisterReceiver(bootReceiver);
        isActivityRunning = false;
        appManager.popupTimer.onFinish();
        appManager.popupTimer.cancel();

        super.onDestroy();
    }

    /**
     * Both items are gated by tryAcquire(500) and return true even when the gate refuses, so the
     * tap counts as handled. Previews are stopped before either dialog opens. Settings clears
     * permissionsGranted until onSettingsDismissed restores it, while the remove-ads path leaves
     * it untouched.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            if (AppManager.tryAcquire(500)) {
                incrementRatingCounter();
                stopAllPatterns();
                FirebaseAnalytics.getInstance(this)
                        .logEvent(
                                "NW_Setting_Clk",
                                new Bundle()
                        );

                AppManager.permissionsGranted = false;
                Dialog settingsDialog = new SettingsDialog(this, this,
                        R.style.FullScreenDialog);
                settingsDialog.setOnDismissListener(this::onSettingsDismissed);
                settingsDialog.show();
            }
            return true;
        } else if (item.getItemId() == R.id.removeAds) {
            if (AppManager.tryAcquire(500)) {
                stopAllPatterns();
                FirebaseAnalytics.getInstance(this)
                        .logEvent(
                                "NW_MainRemoveAds_Clk",
                                new Bundle()
                        );
                Dialog removeAdsDialog = new RemoveAdsDialog(this, this,
                        R.style.SmallDialog);
                removeAdsDialog.show();
                removeAdsDialog.setOnDismissListener(this::onRemoveAdsDismissed);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stopping previews here keeps the flash from blinking while the screen is paused, and resets
     * every play icon for the screen's return.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAllPatterns();
    }

    /**
     * The master switch is restored from preferences only when required permissions and
     * notification access are both present; otherwise it is forced off and the off state saved.
     * Listeners are attached by now, so when the stored state differs from the switch, setChecked
     * fires onMainSwitchToggled, which can also take the first-enable path.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppManager.isNetworkConnected(
                this
        );
        appManager.context = this;
        appManager.activity = this;

        if (AppManager.hasRequiredPermissions(this) && isNotificationAccessGranted()) {
            mainFlashSwitch.setChecked(preferences.isMainFlashOptionEnable(this));
            updateDimAndAd(mainFlashSwitch.isChecked());
        } else {
            updateDimAndAd(false);
            mainFlashSwitch.setChecked(false);
            preferences.setMainFlashOptionEnable(this, false);
        }

        if (!preferences.isRemoveAds(this)) {
            BannerAdManager.getInstance().destroyBanner();
        }

        checkInAppUpdate();

        checkConsent();
    }

    /**
     * A new CrashHandler becomes the default uncaught-exception handler on every start. Everything
     * else here runs only on the first start of this instance.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Thread.setDefaultUncaughtExceptionHandler(
                new CrashHandler()
        );

        if (isFirstStart) {
            try {
                // The boot receiver is registered at runtime for boot, reboot, shutdown and
                // quick-boot actions. Above API TIRAMISU it is registered with RECEIVER_EXPORTED,
                // as in registerReceivers.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
                intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
                intentFilter.addAction(Intent.ACTION_LOCKED_BOOT_COMPLETED);
                intentFilter.addAction(Intent.ACTION_REBOOT);
                intentFilter.addAction(Intent.ACTION_SHUTDOWN);
                intentFilter.addAction("android.intent.action.QUICKBOOT_POWERON");
                intentFilter.addAction("com.htc.intent.action.QUICKBOOT_POWERON");
                bootReceiver = new BootReceiver();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(
                            bootReceiver,
                            intentFilter,
                            RECEIVER_EXPORTED
                    );
                } else {
                    registerReceiver(
                            bootReceiver,
                            intentFilter
                    );
                }
                AppLogger.logMessage("Dev_MainScreen_RegisterBootReceiver");
            } catch (Exception e) {
                bootReceiver = null;
                AppLogger.recordException(e);
                e.printStackTrace();
            }


            // The order matters. initViews binds views and creates the repository and blinker, the
            // native ad and help overlay read views bound there, initPatternViews needs the
            // repository, and setupListeners needs both views and patterns.
            initViews();

            loadBannerAd();
            loadNativeAd(false);

            loadInterstitialAd();

            setupHelpOverlay();

            initPatternViews();

            setupListeners();

            try {
                // The auto-start prompt is shown only when the helper reports a matching
                // manufacturer, and the preference is cleared just before the dialog opens, so it
                // is offered once. Otherwise the flag stays set and the check repeats on the next
                // launch.
                if (preferences.isHaveToShowEnableAutoStart(this)) {
                    AutoStartPermissionHelper autoStart = new AutoStartPermissionHelper();
                    if (autoStart.isAutoStartManufacturer()) {
                        preferences.setHaveToShowEnableAutoStart(this, false);
                        autoStart.showAutoStartDialog(
                                this,
                                MainActivity::doNothing
                        );
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            isFirstStart = false;
        }
    }

    /**
     * permissionsGranted is cleared whenever the screen stops. onCreate, handleActivityResult and
     * the settings and advanced-settings dismiss handlers set it back to true.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AppManager.permissionsGranted = false;
    }

    /**
     * Ignores the result code and re-reads access. When the state changes, setChecked fires
     * onMainSwitchToggled, which persists the change only if access was granted.
     */
    private void onNotificationAccessResult(ActivityResult result) {
        mainFlashSwitch.setChecked(isNotificationAccessGranted());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * No-op callback handed to the auto-start dialog, so no follow-up action is attached to it.
     */
    private static void doNothing() {
        // empty implementation
    }

    private void openAppsList() {
        activityLauncher.launch(
                new Intent(this,
                        AllApplicationActivity.class)
        );
    }

    private void openAllPatterns() {
        activityLauncher.launch(
                new Intent(this,
                        AllPatternsActivity.class)
        );
    }

    private void openEditCallPattern() {
        activityLauncher.launch(
                new Intent(this,
                        EditCallPatternActivity.class)
        );
    }

    /**
     * The SMS editor reuses EditAppPatternActivity, launched with isForSMS set to true.
     */
    private void openEditSmsPattern() {
        activityLauncher.launch(
                new Intent(this,
                        EditAppPatternActivity.class)
                        .putExtra("isForSMS", true)
        );
    }

    /**
     * Called by the language dialog registered in initViews. Only text is refreshed; the layout is
     * not recreated.
     */
    @Override
    public void onLanguageSelected() {
        applyTexts();
    }
}
