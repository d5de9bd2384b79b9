/*
 * Runs the first-launch consent screen. onCreate starts a consent request and gets the app-open ad
 * helper. onStart writes first-launch flash defaults and opens a billing connection that restores
 * purchases once it is ready. Both buttons share one flow: each tries to show an app-open ad,
 * stores the wanted action in pendingAction, shows the progress overlay and schedules
 * onCountdownTick. onCountdownTick polls the ad helper's result about once a second. From that
 * result and the consent state it shows the consent form, the terms dialog or the privacy page, or
 * it calls openNextScreen, which finishes this activity.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.AppOpenAdHelper;
import app.ads.BillingManager;
import app.ads.ConsentManager;
import app.dialog.TermsAndPrivacyDialog;

import app.flash.AppLogger;
import app.flash.AppManager;
import app.flash.SettingsStore;

import java.util.List;
import java.util.Locale;

import com.google.android.ump.ConsentInformation.ConsentStatus;
import com.google.android.ump.FormError;

public class GdprActivity  extends AppCompatActivity {

    private final SettingsStore prefs = SettingsStore.getInstance();

    private ConstraintLayout progressView;

    private ConsentManager consentManager;
    private BillingManager billingManager;
    /**
     * Limits the one-time analytics events in openNextScreen to the first call.
     */
    private boolean firstRun = true;
    /**
     * Set when the terms dialog is shown, so that openNextScreen can log that it was opened.
     */
    private boolean termsShown = false;
    /**
     * Copied from the dialog's termsAccepted when it is dismissed; the personalized YES/NO event
     * is logged only when it is true.
     */
    private boolean personalized = false;
    private AppOpenAdHelper appOpenAdHelper = null;
    /**
     * 0 means nothing is pending, 1 is accept and 2 is terms; onCountdownTick reads it and resets
     * it to 0 when it acts on it.
     */
    private int pendingAction = 0;
    /**
     * Remaining polling ticks. A click sets 10 and each tick decrements before it checks. The
     * first tick, after 2 s, sees 9, and polling stops at 0, about 11 s after the click.
     */
    private int countdown = 10;

    /**
     * Main-looper handler, so ticks run on the UI thread. Reusing one Runnable lets
     * removeCallbacks cancel any tick still pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable countdownRunnable = this::onCountdownTick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 24+ this reads the first system locale's language; on older versions it uses the
        // default locale. It is stored before the locale and font scale are applied.
        prefs.setLanguage(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            ? Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage() : Locale.getDefault().getLanguage());
        AppManager.applyLocale(this);
        AppManager.applyFontScale(this);
        setContentView(R.layout.activity_gdpr);
        consentManager = ConsentManager.Companion.getInstance(this);
        // The click handlers ask again if no attempt was made or the status is still UNKNOWN.
        consentManager.requestConsentWithForm(this);
        appOpenAdHelper = AppOpenAdHelper.Companion.getInstance(getApplicationContext());
        AppLogger.logScreenName("GdprActivity");
    }
    @Override
    protected void onDestroy() {
        // Clearing the reference also makes a late onBillingReady skip its work.
        if (billingManager != null) {
            billingManager.endConnection();
            billingManager = null;
        }
        super.onDestroy();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // These defaults are rewritten on every start, including when the user returns from the
        // privacy page.
        prefs.setMainFlashOptionEnable(this, false);
        prefs.setShowMainScreenApplicationListHelp(this, true);
        prefs.setFlashOnNormalPhoneModeEnable(this, false);
        prefs.setFlashOnVibrationPhoneModeEnable(this, false);
        prefs.setFlashOnSilentPhoneModeEnable(this, false);
        prefs.setFirstLaunch(this, true);
        prefs.setHaveToSetDefaultPatternAtFirstLaunchInPopularApps(this, true);
        // Created only once per instance, so stop/start cycles reuse the same connection until
        // onDestroy.
        if (billingManager == null) billingManager = new BillingManager(this, billingListener);
        findViewById(R.id.termAndPrivacyTextView).setOnClickListener(this::onTermsClick);
        findViewById(R.id.acceptTextView).setOnClickListener(this::onAcceptClick);
        progressView = findViewById(R.id.progressBarConstraintLayout);
        // consume taps behind the progress overlay
        progressView.setOnClickListener(v -> { });
        progressView.setVisibility(View.GONE);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Hiding the overlay and cancelling the pending tick means no navigation fires while the
        // screen is in the background.
        if (progressView != null) progressView.setVisibility(View.GONE);
        handler.removeCallbacks(countdownRunnable);
    }

    /**
     * Only onBillingReady does work; purchase changes, unlocks and errors are ignored here.
     */
    private final BillingManager.BillingListener billingListener = new BillingManager.BillingListener() {
        @Override public void onBillingReady() {
            if (billingManager != null) {
                // Runs only after billing reports ready, and only while billingManager is still
                // held.
                billingManager.onRestoreClicked();
                billingManager.loadRemoveAdsPrice(GdprActivity.this);
            }
        }
        @Override public void onPurchasesChanged(List purchases) { }
        @Override public void onRemoveAdsUnlocked() { }
        @Override public void onBillingError() { }
    };


    private void onTermsClick(View view) {
        // The click is handled only when AppManager.tryAcquire(1000) returns true. This flow
        // matches onAcceptClick except that it queues action 2.
        if (AppManager.tryAcquire(1000)) {
            if (!consentManager.isAttempted()
                    || consentManager.getConsentStatus() == ConsentStatus.UNKNOWN) {
                consentManager.requestConsentWithForm(this);
            }
            appOpenAdHelper.showAd(getApplicationContext());
            pendingAction = 2;
            countdown = 10;
            if (progressView != null) progressView.setVisibility(View.VISIBLE);
            handler.postDelayed(countdownRunnable, 2000);
        }
    }
    private void onAcceptClick(View view) {
        // If consent was never attempted or is still UNKNOWN, it is requested again before the ad
        // and the countdown start.
        if (AppManager.tryAcquire(1000)) {
            if (!consentManager.isAttempted()
                    || consentManager.getConsentStatus() == ConsentStatus.UNKNOWN) {
                consentManager.requestConsentWithForm(this);
            }
            appOpenAdHelper.showAd(getApplicationContext());
            pendingAction = 1;
            countdown = 10;
            if (progressView != null) progressView.setVisibility(View.VISIBLE);
            handler.postDelayed(countdownRunnable, 2000);
        }
    }
    /**
     * Three cases. A null result re-polls while ticks remain, then only hides the overlay. FALSE
     * acts at once: accept goes to the consent flow or the next screen, and terms opens the web
     * page. Any other result lets accept wait for gathered, known consent, or for the ticks to run
     * out, while terms shows the in-app dialog.
     */
    private void onCountdownTick() {
        countdown--;
        if (AppOpenAdHelper.Companion.getResult() == null) {
            if (countdown > 0) {
                handler.postDelayed(countdownRunnable, 1000);
            } else {
        if (progressView != null) progressView.setVisibility(View.GONE);
    } }
        else if (Boolean.FALSE.equals(AppOpenAdHelper.Companion.getResult())) {
            if (pendingAction == 1) {
                pendingAction = 0;
                // An UNKNOWN consent status is not handled as a decision, so the app skips the
                // consent form and moves on.
                if (consentManager.isGathered()
                        && consentManager.getConsentStatus() != ConsentStatus.UNKNOWN) {
                    checkConsentFlow();
                } else { openNextScreen(); } }
            else if (pendingAction == 2) {
                pendingAction = 0;
                openPrivacyPolicy(); }
        } else {
            // Example: the result arrives on the tick that leaves countdown at 9, but consent is
            // not gathered yet. The tick re-polls each second, and it calls openNextScreen at 0 if
            // consent never becomes known.
            if (pendingAction == 1) {
                if (consentManager.isGathered()
                        && consentManager.getConsentStatus() != ConsentStatus.UNKNOWN) {
                    pendingAction = 0;
                    checkConsentFlow();
                } else if (countdown > 0) { handler.postDelayed(countdownRunnable, 1000); }
                else { openNextScreen(); }
            } else if (pendingAction == 2) {
                pendingAction = 0;
                showPrivacyDialog();
            }
        }
    }
    private void checkConsentFlow() {
        // NOT_REQUIRED proceeds directly. No form and no ad permission restarts a fresh 10-tick
        // wait.
        if (consentManager.getConsentStatus() == ConsentStatus.NOT_REQUIRED) {
            openNextScreen();
        } else if (!consentManager.canRequestAds() && consentManager.getConsentForm() == null) {
            pendingAction = 1;
            countdown = 10;
            // Removing first keeps a second chain of ticks from running beside this new one.
            handler.removeCallbacks(countdownRunnable);
            handler.postDelayed(countdownRunnable, 2000);
        } else {
            // The overlay is hidden before the form opens so it does not cover the form.
            if (progressView != null) progressView.setVisibility(View.GONE);
            consentManager.showConsentForm(this, this::onConsentResult);
    }   }
    /**
     * The FormError is ignored. Without ad permission the user stays here with the overlay hidden
     * and can tap again.
     */
    private void onConsentResult(FormError result) {
        if (consentManager.canRequestAds()) {
            openNextScreen();
        }
    }
    private void showPrivacyDialog() {
        if (progressView != null) progressView.setVisibility(View.GONE);
        // The in-app dialog is used only when ads are not removed, consent was attempted and
        // consent is not required; in all other cases the web page opens.
        if (!prefs.isRemoveAds(this)
                && consentManager.isAttempted()
                && !consentManager.isConsentRequired()
        ) {
            termsShown = true;
            TermsAndPrivacyDialog termsAndPrivacyDialog = new TermsAndPrivacyDialog(this, R.style.FullScreenDialog, true);
            termsAndPrivacyDialog.show();
            // The listener is attached after show; dismissal is the only point at which the
            // dialog's termsAccepted is read back.
            termsAndPrivacyDialog.setOnDismissListener(dialog -> onPrivacyDialogDismissed(termsAndPrivacyDialog, dialog));
        } else { openPrivacyPolicy(); }
    }
    private void onPrivacyDialogDismissed(TermsAndPrivacyDialog termsAndPrivacyDialog, DialogInterface dialog) {
        personalized = termsAndPrivacyDialog.termsAccepted;
    }


    /**
     * Sets getStart, which SplashActivity checks to skip this screen on later launches. It also
     * enables analytics and logs once per instance. The next screen is
     * CustomizePatternHelpActivity if permissions are held, otherwise PermissionActivity.
     */
    private void openNextScreen() {
        if (progressView != null) progressView.setVisibility(View.GONE);
            prefs.setGetStart(this, true);
            prefs.setNewUserEvent(this, true);
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
            analytics.setAnalyticsCollectionEnabled(true);
            if (firstRun) {
                firstRun = false;
                analytics.logEvent("NW_Accept_Clk", new Bundle());
                if (termsShown) FirebaseAnalytics.getInstance(this).logEvent("NW_TermsPrivacy_Open", new Bundle());
                if (personalized) {
                    if (prefs.isTermYesNo(this))
                        analytics.logEvent("NW_GDPRTotalPersonalized_YES", new Bundle());
                    else analytics.logEvent("NW_GDPRTotalPersonalized_NO", new Bundle());
                }
            }
            Intent intent = new Intent(this, AppManager.hasRequiredPermissions(this)
                    ? CustomizePatternHelpActivity.class : PermissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        finish();
    }
    /**
     * Any exception from startActivity, such as no app to view the page, is printed and the screen
     * stays open with the overlay hidden.
     */
    private void openPrivacyPolicy() {
        if (progressView != null) progressView.setVisibility(View.GONE);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.developer.example/app-privacy-policy.html#privacy"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
    }   }

}
