/*
 * Chooses the first screen on each launch. onCreate starts consent gathering for users who have
 * passed the consent screen, are online and have not removed ads. It holds navigation while ads
 * cannot yet be requested. onStart updates launch counters, resets AppManager's session flags,
 * keeps the stored battery level within 10–90, loads remote config and default patterns, then
 * posts navigateNext. navigateNext returns early while consent is pending; the consent callback
 * clears the flag and calls it again.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.templates.AdMobOpenAppController;

import app.ads.ConsentManager;

import app.flash.AppManager;
import app.flash.AppLogger;
import app.flash.RemoteConfigLoader;
import app.flash.SettingsStore;

import app.flash.dao.PatternRepository;

import com.google.android.ump.FormError;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {
    private final SettingsStore prefs = SettingsStore.getInstance();
    private final AppManager app = AppManager.getInstance();
    /** True while the consent form gathered in onCreate is open; its callback then navigates. */
    private boolean consentPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared AppManager instance holds this activity as its current context and activity.
        app.context = this; app.activity = this;
        AppLogger.logScreenName("SplashActivity");
        if (prefs.isGetStart(this)) {
            if (AppManager.isNetworkConnected(this)) {
                if (!prefs.isRemoveAds(this)) {
                    ConsentManager consentManager = ConsentManager.Companion.getInstance(getApplicationContext());
                    // Pending only when ads cannot be requested yet; if they already can, the
                    // posted navigateNext proceeds at once and app-open ads are enabled right
                    // away.
                    consentPending = !consentManager.canRequestAds();
                    consentManager.gatherConsent(this, result -> {
                        onSplashConsentChecked(consentManager, result); consentPending = false; navigateNext(); });
                    if (consentManager.canRequestAds()) AdMobOpenAppController.appOpenEnabled = true;
    }   }   }   }
    private static void onSplashConsentChecked(ConsentManager consentManager, FormError result) {
        // A non-null result is a form error: app-open ads stay off.
        if (result != null) return;
        if (consentManager.canRequestAds()) AdMobOpenAppController.appOpenEnabled = true;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Track launch
        prefs.setLaunchCount(this, prefs.getLaunchCount(this) + 1);
        app.dialogShown = false;
        // True from the second launch on: on the first launch the count is 1, so 1 > 1 is false.
        app.networkAvailable = prefs.getLaunchCount(this) > 1;
        AppManager.permissionsRequested = true;
        app.adsEnabled = true; app.rateUsEnabled = true;
        app.likeUsEnabled = true; app.bannerEnabled = true;
        app.firstRun = true; app.paused = false;
        app.checkEnabled = true;
        // Once the unhappy count reaches 2, the rate-us launch counter grows on every start.
        if (prefs.getUnhappyCount(this) >= 2) prefs.setRateUsLaunchCount(this, prefs.getRateUsLaunchCount(this) + 1);
        if (AppManager.hasRequiredPermissions(this))
            prefs.setAddLaunchCount(this,prefs.getAddLaunchCount(this) + 1L);
        // Keeps the stored battery level between 10 and 90: a stored 5 becomes 10 and 95 becomes
        // 90.
        if (prefs.getBatteryLevel(this) < 10) { prefs.setBatteryLevel(this, 10); }
        if (prefs.getBatteryLevel(this) > 90) { prefs.setBatteryLevel(this, 90); }
        new RemoteConfigLoader(this);
        new PatternRepository(this).initDefaults();
        // Posted to the main looper so navigation runs after onStart returns, not inside it.
        new Handler(Looper.getMainLooper()).post(this::navigateNext);
    }
    private void navigateNext() {
        if (consentPending) return;
        Class<?> target;
        // GdprActivity is chosen until its openNextScreen has set getStart.
        if (!prefs.isGetStart(this)) target = GdprActivity.class;
        else if (!prefs.isDialogShow(this)) target = CustomizePatternHelpActivity.class;
        else target = MainActivity.class;
        startActivity(new Intent(this, target));
        finish();
    }

}
