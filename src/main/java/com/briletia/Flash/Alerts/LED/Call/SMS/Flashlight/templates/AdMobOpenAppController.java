/*
 * Loads and shows an AdMob app-open ad when the app process returns to the foreground. The
 * constructor registers for activity callbacks, to track the activity to show on, and for process
 * lifecycle events. onStart checks the user's settings and the shared AppManager flags, then
 * showAdIfAvailable either shows a loaded ad or starts a load whose success shows it at once. The
 * load and full-screen callbacks write checkEnabled and pending on AppManager, which gate the next
 * attempt.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.templates;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.flash.AppManager;
import app.flash.SettingsStore;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.FlashalertsApplication;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AdMobOpenAppController implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Static, so every instance shares it; it blocks a second show while an ad is on screen.
     */
    private static boolean isAdShowing = false;
    private final FlashalertsApplication application;
    private final Context context;
    private final SettingsStore settings = SettingsStore.getInstance();

    /**
     * Holds at most one loaded ad; null means none is loaded, and it is cleared when the ad is
     * dismissed or fails to show.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Static and false until set from outside this class, so onStart does nothing until then.
     */
    public static boolean appOpenEnabled;
    /**
     * The most recently started activity, which the ad is shown on.
     */
    private Activity currentActivity;

    public AdMobOpenAppController(FlashalertsApplication application) {
        this.application = application;
        this.context = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START when the first activity of the process starts, so
        // onStart runs once per return to the foreground, not once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        // No new request is made while an ad is loaded, including one that is currently on screen.
        if (isAdAvailable()) {
            return;
        }

        AdRequest request = createAdRequest();

        AppOpenAd.load(application, context.getString(R.string.open_app_ads_id), request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // checkEnabled true lets a later onStart try again; pending false clears
                        // the waiting state.
                        AppManager.getInstance().checkEnabled = true;
                        AppManager.getInstance().pending = false;
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        // The ad must be stored before the show call: showAdIfAvailable checks
                        // isAdAvailable and with a null ad would start another load.
                        appOpenAd = ad;
                        showAdIfAvailable();
                        AppManager.getInstance().checkEnabled = false;
                    }

                });
    }

    public void showAdIfAvailable() {
        // Both conditions must hold; otherwise loadAd runs, and it returns at once if an ad is
        // loaded, so an ad already on screen is not reloaded.
        if (!isAdShowing && isAdAvailable()) {

            FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    appOpenAd = null;
                    isAdShowing = false;
                    AppManager.getInstance().checkEnabled = false;
                    AppManager.getInstance().pending = false;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // The failed ad is dropped without a new load, and checkEnabled true lets the
                    // next foreground start try again.
                    appOpenAd = null;
                    AppManager.getInstance().checkEnabled = true;
                    AppManager.getInstance().pending = false;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isAdShowing = true;
                    AppManager.getInstance().checkEnabled = false;
                    AppManager.getInstance().pending = true;
                }
            };

            // The callback is attached before show so every full-screen event of this ad reaches
            // it.
            appOpenAd.setFullScreenContentCallback(fullScreenCallback);
            appOpenAd.show(currentActivity);
        } else {
            loadAd();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Not cleared on stop, only when this same activity is destroyed.
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the last started activity's destruction clears the reference.
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        SettingsStore settings = SettingsStore.getInstance();
        AppManager appManager = AppManager.getInstance();

        // All five conditions must hold: the static flag, ads not removed, the getting-started and
        // dialog settings set, and a launch count above 1, so the first launch never shows an ad.
        if (appOpenEnabled && !settings.isRemoveAds(context) && settings.isGetStart(context) && settings.isDialogShow(context) && settings.getLaunchCount(context) > 1) {
            // A show is tried only if both AppManager flags are true at this start; pending and
            // paused are set before the show call.
            if (appManager.checkEnabled && appManager.firstRun) {
                appManager.pending = true;
                appManager.paused = true;
                showAdIfAvailable();
            }

            // firstRun is cleared 500 ms after every start that passed the settings check, whether
            // or not an ad was shown; the no-argument Handler posts to the looper of the thread
            // running onStart.
            new Handler().postDelayed(() -> resetShowFlag(appManager), 500);
        }
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    private static void resetShowFlag(AppManager appManager) {
        appManager.firstRun = false;
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }
}
