/*
 * Runs the app's launch screen. On each start it replaces the shared billing manager, reloads
 * preferences on a background thread, and applies the stored or device language. On each resume it
 * counts launches, starts or stops ScreenOnService from a stored setting, and then does one of two
 * things: if "getstart" is already stored, it moves straight on to the main, help, FAQ or
 * permission screen; otherwise it shows the get-started and terms buttons. State is shared through
 * the AppState and AppSettings singletons. onCreate must create the shared preferences and editor
 * first, because setupLanguage, onClick and onResume all use them.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.briletia.Flash.Alerts.LED.Call.SMS.Utiles.AdManager2;
import com.briletia.Flash.Alerts.LED.Call.SMS.Utiles.AppSettings;
import com.briletia.Flash.Alerts.LED.Call.SMS.service.ScreenOnService;
import com.briletia.Flash.Alerts.LED.Call.SMS.templetes.AppState;
import com.briletia.Flash.Alerts.LED.Call.SMS.templetes.BillingManager;
import com.briletia.Flash.Alerts.LED.Call.SMS.templetes.StartupDialog;

import com.briletia.Flash.Alerts.LED.Call.SMS.dialogs.FeedbackDialog;

import java.util.List;
import java.util.Locale;

public class SplashScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it lasts for the whole process rather than one activity instance. It stays true
     * until the first accept click, and it gates the analytics events that should be logged only
     * once per process.
     */
    private static boolean firstAccept = true;
    /**
     * Set by showTermsDialog and read at the first accept click, so the log records whether the
     * terms were opened before the user accepted.
     */
    private static boolean termsOpened = false;

    /**
     * Process-wide singletons shared with the app's other screens. The activity keeps no state of
     * its own beyond these and the listener below.
     */
    private final AppState appState = AppState.getInstance();
    private final AppSettings settings = AppSettings.getInstance();

    /**
     * Acts only on the get-started text view. It stores "getstart" as true so the next onResume
     * takes the direct route, and it turns on analytics collection and records consent before
     * logging anything. Navigation waits for the click animation to finish.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_getstart) {

            appState.editor.putBoolean("getstart", true);
            appState.editor.apply();
            appState.playClickSound();


            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            firebaseAnalytics.setAnalyticsCollectionEnabled(true);

            settings.setConsentAccepted(this, true);

            // Because firstAccept is static, a second splash instance in the same process skips
            // these events; a new process logs them again.
            if (firstAccept) {

                firstAccept = false;
                firebaseAnalytics.logEvent("T1_Accept_Terms_Btn", new Bundle());

                if (termsOpened) {
                    FirebaseAnalytics.getInstance(this).logEvent("T1_TermsPrivacy_Open", new Bundle());
                }


                // The personalized-ads event is logged only when FeedbackDialog reports that its
                // consent view was shown, and it records the current setting as YES or NO.
                if (FeedbackDialog.consentShown) {
                    if (settings.isPersonalizedAdsEnabled(this)) {
                        firebaseAnalytics.logEvent("T1_GDPRTotalPersonalized_YES", new Bundle());
                    } else {
                        firebaseAnalytics.logEvent("T1_GDPRTotalPersonalized_NO", new Bundle());
                    }
                }

            }


            Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out);
            v.startAnimation(startAnimation);
            startAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                // Permissions are checked when the animation ends, not at the click, so the route
                // reflects the state at that moment. finish removes the splash from the back stack
                // in both branches.
                public void onAnimationEnd(Animation animation) {
                    if (hasAllPermissions()) {

                        startActivity(new Intent(SplashScreen.this, ShowHelpAcivity.class));
                        overridePendingTransition(R.anim.fab_scale_up, 0);
                        SplashScreen.this.finish();

                    } else {

                        startActivity(new Intent(SplashScreen.this, PermissionActivity.class));
                        overridePendingTransition(R.anim.fab_scale_up, 0);
                        SplashScreen.this.finish();
                    }


                }
            });

        }
    }


    /**
     * Bound to the terms button as a method reference, so v is that button. It plays the same zoom
     * animation and opens FeedbackDialog only when the animation ends, passing true as the
     * dialog's third argument.
     */
    private void showTermsDialog(View v) {
        appState.playClickSound();
        termsOpened = true;
        Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out);
        v.startAnimation(startAnimation);
        startAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }


            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {

                new FeedbackDialog(SplashScreen.this, R.style.Theme_Gangullysetting, true).show();
            }
        });

    }


    /**
     * Passed to every BillingManager created in onStart or onResume, and cleared in onDestroy. The
     * error callback does nothing.
     */
    BillingManager.BillingListener billingListener = new BillingManager.BillingListener() {
        @Override
        public void onBillingError() {
        }

        @Override
        public void onBillingSetupFinished() {

            // The null check covers a callback that arrives after onDestroy has destroyed and
            // cleared the shared manager.
            if (appState.billingManager != null) {
                appState.billingManager.queryPurchases();
                appState.billingManager.updatePurchases(SplashScreen.this);
            }
        }

        @Override
        public void onPurchasesUpdated(final List<Purchase> purchases) {


            // Each purchase is checked by comparing e(), ignoring case, with the fixed string. A
            // match stores RemoveAds and moves the messaging subscription from the non-purchase
            // topic to the purchase topic, as onCreate does. When nothing matches, the stored flag
            // keeps its earlier value.
            for (Purchase purchase : purchases) {
                if (purchase.e().equalsIgnoreCase("com.briletia.flashalerts.removeads")) {

                    appState.editor.putBoolean("RemoveAds", true);
                    appState.editor.apply();
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("user_non_purchase");
                    FirebaseMessaging.getInstance().subscribeToTopic("user_purchase");
                }

            }
        }
    };


    /**
     * Returns false at the first permission that is not granted; an empty permission array returns
     * true. It is called on every resume and again at click and animation time, so it always
     * reflects the current grant state.
     */
    public boolean hasAllPermissions() {

        for (String permission : appState.requiredPermissions)
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

        return true;
    }


    /**
     * Runs on the thread started in onStart, while setupLanguage runs at the same time on the main
     * thread. It clears list state, resets the four filter and header flags to false, copies the
     * stored settings into AppState and then initializes AppState. An exception at any step is
     * swallowed, so the steps after it are skipped without notice.
     */
    private void initPreferences() {
        try {

            appState.activity = SplashScreen.this;
            appState.context = SplashScreen.this;

            resetState();

            appState.preferences = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this);
            // Its own editor: the main thread writes through appState.editor meanwhile.
            SharedPreferences.Editor editor = appState.preferences.edit();

            editor.putBoolean("AllAppsFil", false);
            editor.putBoolean("MsgAppsFil", false);
            editor.putBoolean("Header", false);
            editor.putBoolean("AppHeader", false);

            editor.apply();
            loadSettings();


            appState.initialize(this);

        } catch (Exception err) {
            // ignored
        }
    }


    public void loadSettings()

    {

        // Each read passes the current AppState value as its default, so a key that was never
        // stored leaves the in-memory value as it is. For example, with no "BattryLevel" entry,
        // batteryLevel stays at whatever applyDefaults or earlier code set. The key names here
        // must match the ones the writers use exactly, misspellings included.
        appState.batteryLevel = appState.preferences.getInt("BattryLevel", appState.batteryLevel);
        appState.isLowBatteryOn = appState.preferences.getBoolean("isLowbattryon", appState.isLowBatteryOn);
        appState.isLockScreen = appState.preferences.getBoolean("isLockScreen", appState.isLockScreen);
        appState.isStopVolume = appState.preferences.getBoolean("isStopVolume", appState.isStopVolume);
        appState.isDuringCall = appState.preferences.getBoolean("isDuringCall", appState.isDuringCall);
        appState.isNightMode = appState.preferences.getBoolean("isNightMode", appState.isNightMode);
        appState.isCallAlerts = appState.preferences.getBoolean("isCallAlerts", appState.isCallAlerts);
        appState.isSmsAlerts = appState.preferences.getBoolean("isSmsAlerts", appState.isSmsAlerts);
        appState.isNotificationAlerts = appState.preferences.getBoolean("isNotificationAlerts", appState.isNotificationAlerts);
        appState.isDefaultSet = appState.preferences.getBoolean("isDefultset", appState.isDefaultSet);
        appState.startTime = appState.preferences.getString("StartTime", appState.startTime);
        appState.stopTime = appState.preferences.getString("StopTime", appState.stopTime);

    }

    /**
     * Clears cached item lists and adapters, zeroes the selection, scroll and page positions, and
     * turns off search, filter, select-all and edit modes. isFirstLoad goes back to true and
     * isListLoaded to false.
     */
    public void resetState() {


        appState.cachedItems = null;
        appState.cachedFilteredItems = null;
        appState.currentAdapter=null;
        appState.filteredAdapter=null;
        appState.selectedPackage = null;
        appState.selectedAppName = null;
        appState.selectedPosition = 0;
        appState.scrollPosition = 0;
        appState.isFirstLoad = true;

        appState.currentPage = 0;
        appState.isSearchActive = false;
        appState.isFilterActive = false;
        appState.searchText = null;
        appState.isAllSelected = false;
        appState.isEditMode = false;
        appState.isListLoaded = false;
    }


    /**
     * On API 21 and above, finishAndRemoveTask also removes the task from the recents list; older
     * versions only finish the activity.
     */
    public void onBackPressed() {
        super.onBackPressed();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }

    }

    /**
     * prepareWindow runs before setContentView. The shared editor created here is the one that
     * onClick, onResume and setupLanguage write through, so it must exist before onStart.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appState.prepareWindow(this);
        setContentView(R.layout.splash_screen_layout);


        appState.isSettingsOpened = false;
        appState.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        appState.editor = appState.preferences.edit();


        // Non-purchasers join the non-purchase topic; purchasers leave it and join the purchase
        // topic. The stored RemoveAds flag decides which applies on every creation.
        if (!appState.preferences.getBoolean("RemoveAds", false)) {
            FirebaseMessaging.getInstance().subscribeToTopic("user_non_purchase");

        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("user_non_purchase");
            FirebaseMessaging.getInstance().subscribeToTopic("user_purchase");
        }


        // Resets the tab selection to "Contacts" and clears the tab-changed flag each time a
        // splash is created.
        appState.selectedTab = "Contacts";
        appState.activity = SplashScreen.this;
        appState.isTabChanged = false;


    }


    /**
     * Destroys the shared manager and clears it, so no later screen reuses a manager bound to this
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (billingListener != null) {
            billingListener = null;
        }
        if (appState.billingManager != null) {
            appState.billingManager.destroy();
            appState.billingManager = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Marks the splash as open and the main screen as closed. It creates a manager only if none
     * exists, which after onStart is normally already the case.
     */
    @Override
    protected void onResume() {
        super.onResume();

        appState.activity = SplashScreen.this;
        settings.setSplashOpen(SplashScreen.this, true);
        settings.setMainOpen(SplashScreen.this, false);


        if (appState.billingManager == null) {

            appState.billingManager = new BillingManager(this, billingListener);
        }

        // Estimates the screen diagonal in inches from pixel sizes divided by the density. For
        // example, 1080 by 1920 at 480 dpi gives 2.25 and 4.0 inches, so the square root of 5.0625
        // plus 16 is about 4.59.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int densityDpi = displayMetrics.densityDpi;
        double widthInches = (double) width / densityDpi;
        double heightInches = (double) height / densityDpi;
        appState.screenInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));


        // On API 23 and above, the launch counter goes up only when every required permission is
        // granted; below API 23 every resume counts. For example, a stored 4 becomes 5.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasAllPermissions()) {

                appState.launchCount = appState.preferences.getLong("add_launch_count", 0);
                ++appState.launchCount;
                appState.editor.putLong("add_launch_count", appState.launchCount);
                appState.editor.apply();
            }
        } else {

            appState.launchCount = appState.preferences.getLong("add_launch_count", 0);
            ++appState.launchCount;
            appState.editor.putLong("add_launch_count", appState.launchCount);
            appState.editor.apply();
        }


        // For purchasers, the privacy text and terms button become invisible but keep their layout
        // space. Otherwise, Dutch shrinks the privacy text to 9 sp.
        if (appState.preferences.getBoolean("RemoveAds", false)) {

            findViewById(R.id.privacy).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_tems1).setVisibility(View.INVISIBLE);
        } else {
            if (appState.preferences.getString("language", "en").equalsIgnoreCase("nl")) {
                TextView privacyText = findViewById(R.id.privacy);
                privacyText.setTextSize(9);
            }
        }


        // Runs only on devices with telephony. When isStopVolume is set, the service starts, as a
        // foreground service on API 26 and above; on the one manufacturer named in the check with
        // API 28 and above, it is stopped instead. When the setting is off, the service is
        // stopped. Any exception from starting or stopping is swallowed.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            try {

                if (appState.preferences.getBoolean("isStopVolume", false)) {

                    if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        stopService(new Intent(this, ScreenOnService.class));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        startForegroundService(new Intent(this, ScreenOnService.class));
                    } else {

                        startService(new Intent(this, ScreenOnService.class));
                    }

                } else {

                    stopService(new Intent(this, ScreenOnService.class));
                }

            } catch (Exception exception) {
                // ignored
            }
        }


        // Looked up again on every resume because setupLanguage may have re-inflated the layout in
        // onStart, replacing the earlier views. The terms text shrinks to 14 sp for any language
        // other than English.
        TextView txt_getstart = findViewById(R.id.txt_getstart);
        txt_getstart.setOnClickListener(this);
        Button termsButton = findViewById(R.id.btn_tearms);
        if (!appState.preferences.getString("language", "en").equalsIgnoreCase("en")) {
            termsButton.setTextSize(14);
        }


        termsButton.setOnClickListener(this::showTermsDialog);


        // After the terms have been accepted, the get-started and help views are hidden and only
        // the splash view shows while the screen routes onward.
        if (appState.preferences.getBoolean("getstart", false)) {
            txt_getstart.setVisibility(View.GONE);
            findViewById(R.id.rel_main_help).setVisibility(View.GONE);
            findViewById(R.id.splce_view).setVisibility(View.VISIBLE);


            // With the "showhelp" extra, an ad is initialized, and the FAQ screen opens only when
            // the ad closes or fails to load. The splash stays on screen until one of those
            // callbacks fires.
            if (getIntent().hasExtra("showhelp")) {

                AdManager2 adManager=AdManager2.getInstance();
                adManager.init(SplashScreen.this);
                adManager.setListener(new AdManager2.AdLoadListener() {
                    @Override
                    public void onAdClosed() {

                        startActivity(new Intent(SplashScreen.this, FaQ_activity.class));
                        finish();
                    }

                    @Override
                    public void onAdFailed(int i) {

                        startActivity(new Intent(SplashScreen.this, FaQ_activity.class));
                        finish();
                    }
                });

            } else {

                // Shows the startup dialog and marks the launch completed before routing. With all
                // permissions granted, "DIALOG_SHOW" picks the main screen, with flags telling it
                // that it came from the splash and should skip help, or else the help screen.
                new StartupDialog(SplashScreen.this).start();
                settings.setLaunchCompleted(SplashScreen.this, true);

                if (hasAllPermissions()) {

                    boolean helpShown = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("DIALOG_SHOW", false);

                    if (helpShown) {

                        appState.openedFromSplash = true;
                        appState.skipHelpScreen = true;
                        startActivity(new Intent(SplashScreen.this, FlashMainActivity.class));
                        overridePendingTransition(R.anim.fab_scale_up, 0);

                    } else {

                        startActivity(new Intent(SplashScreen.this, ShowHelpAcivity.class));
                        overridePendingTransition(R.anim.fab_scale_up, 0);
                    }

                    finish();


                } else if ((ActivityCompat.shouldShowRequestPermissionRationale(SplashScreen.this, appState.requiredPermissions[0]) && ActivityCompat.shouldShowRequestPermissionRationale(SplashScreen.this, appState.requiredPermissions[1]) && ActivityCompat.shouldShowRequestPermissionRationale(SplashScreen.this, appState.requiredPermissions[2]))) {

                    startActivity(new Intent(SplashScreen.this, PermissionActivity.class));
                    overridePendingTransition(R.anim.fab_scale_up, 0);
                    finish();
                }
                else {
                    startActivity(new Intent(SplashScreen.this, FlashMainActivity.class));
                    overridePendingTransition(R.anim.fab_scale_up, 0);
                    finish();
                }
            }

        } else {

            // First run, before acceptance: on API 23 and above the status bar gets dark icons
            // over the action background color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int flags = this.getWindow().getDecorView().getSystemUiVisibility();
                // Sets the light status bar bit of the system UI flags, keeping the others.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                this.getWindow().getDecorView().setSystemUiVisibility(flags);
                this.getWindow().setStatusBarColor(ContextCompat.getColor(SplashScreen.this, R.color.action_background));
            }
        }
    }


    /**
     * Recreates the billing manager so each visible period starts with a fresh connection bound to
     * this activity.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs before onResume, so the null check in onResume normally finds this manager
        // already set. It is created again on every start, after the previous instance is
        // destroyed.
        if (appState.billingManager != null) appState.billingManager.destroy();
        appState.billingManager = new BillingManager(this, billingListener);

        // Preference loading runs off the main thread, while language setup below runs on the main
        // thread at the same time.
        new Thread(this::initPreferences).start();


        setupLanguage();
        appState.isDialogShown = false;
        appState.isMenuShown = false;

    }

    /**
     * On the first launch it clears the flag and applies defaults, then takes the device language:
     * the first locale on API 24 and above, Locale.getDefault below. It saves and applies that
     * language only when it is supported; otherwise nothing is stored, and later launches fall
     * back to "en". Later launches apply the stored language. Each applied language re-inflates
     * the layout so strings load in the new locale, which is why onResume looks its views up
     * afterwards.
     */
    private void setupLanguage() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            if (appState.preferences.getBoolean("First_Launch", true)) {

                appState.editor.putBoolean("First_Launch", false);
                appState.editor.apply();
                appState.applyDefaults();
                String language = this.getResources().getConfiguration().getLocales().get(0).getLanguage().toLowerCase();
                if (appState.supportedLanguages.contains(language)) {

                    appState.editor.putString("language", language);
                    appState.editor.apply();
                    appState.setLocale(language, this);
                    setContentView(R.layout.splash_screen_layout);
                    applyLanguageName(language);

                }

            } else {

                String language = PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("language", "en");
                appState.setLocale(language, this);
                setContentView(R.layout.splash_screen_layout);
            }

        } else {

            if (appState.preferences.getBoolean("First_Launch", true)) {

                appState.editor.putBoolean("First_Launch", false);
                appState.editor.apply();
                appState.applyDefaults();

                if (appState.supportedLanguages.contains(Locale.getDefault().getLanguage())) {

                    appState.editor.putString("language", Locale.getDefault().getLanguage());
                    appState.editor.apply();
                    appState.setLocale(Locale.getDefault().getLanguage(), this);
                    setContentView(R.layout.splash_screen_layout);
                    applyLanguageName(Locale.getDefault().getLanguage());
                }

            } else {

                String language = PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("language", "en");

                appState.setLocale(language, this);
                setContentView(R.layout.splash_screen_layout);

            }
        }

    }


    /**
     * Maps a language code to its display name by index in the language_name array, which
     * therefore needs at least 25 entries. Both "nn" and "no" map to index 19. "in" is the legacy
     * code the platform Locale returns for Indonesian. Any code not listed leaves the stored name
     * unchanged.
     */
    public void applyLanguageName(String language) {
        switch (language) {

            case "en":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[0]);
                break;
            case "zh":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[1]);
                break;
            case "cs":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[2]);
                break;
            case "da":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[3]);
                break;
            case "nl":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[4]);
                break;
            case "fr":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[5]);
                break;
            case "fi":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[6]);
                break;
            case "de":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[7]);
                break;
            case "el":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[8]);
                break;
            case "it":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[9]);
                break;
            case "ko":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[10]);
                break;
            case "ja":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[11]);
                break;
            case "pt":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[12]);
                break;
            case "ru":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[13]);
                break;
            case "ro":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[14]);
                break;
            case "sv":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[15]);
                break;
            case "es":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[16]);
                break;
            case "vi":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[17]);
                break;
            case "tr":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[18]);
                break;
            case "nn":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[19]);
                break;
            case "no":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[19]);
                break;
            case "in":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[20]);
                break;
            case "th":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[21]);
                break;
            case "ms":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[22]);
                break;
            case "ar":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[23]);
                break;
            case "hi":
                settings.setLanguageName(this, getResources().getStringArray(R.array.language_name)[24]);
                break;
        }
    }
}
