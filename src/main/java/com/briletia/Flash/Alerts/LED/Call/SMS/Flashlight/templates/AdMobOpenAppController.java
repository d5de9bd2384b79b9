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

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.MyApplication;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import d3.f_2;

import f3.a_2;

/**
 * Registers for both activity callbacks and the process lifecycle, so it always knows the last
 * started activity and can react when the app returns to the foreground.
 */
public class AdMobOpenAppController implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Static, so every instance of this controller shares one showing flag.
     */
    private static boolean isAdShowing = false;
    private final MyApplication application;
    private final Context context;
    private final SettingsStore settings = SettingsStore.getInstance();

    private a_2 appOpenAd = null;
    public static boolean appOpenEnabled;
    private Activity currentActivity;

    public AdMobOpenAppController(MyApplication temp) {
        this.application = temp;
        this.context = temp;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Skips loading while an ad is still held. A successful load shows the ad at once through
     * showAdIfAvailable.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }

        f_2 request = createAdRequest();

        a_2.c(application, context.getString(R.string.open_app_ads_id), request,
                new a_2.a_3() {
                    @Override
                    public void a(d3.l_2 loadAdError) {
                        super.a(loadAdError);
                        // After a failed load, checkEnabled goes back to true so a later start can
                        // try again.
                        AppManager.getInstance().checkEnabled = true;
                        AppManager.getInstance().pending = false;
                    }

                    public void onAdLoaded(a_2 ad) {
                        super.b(ad);
                        appOpenAd = ad;
                        showAdIfAvailable();
                        AppManager.getInstance().checkEnabled = false;
                    }

                    @Override
                    public void b(Object ad) {
                        // Sends the untyped callback on to onAdLoaded. The cast assumes the loader
                        // always delivers an a_2.
                        onAdLoaded((a_2) ad);
                    }

                });
    }

    /**
     * If nothing can be shown, this requests a load instead. That load returns at once while an ad
     * is still held.
     */
    public void showAdIfAvailable() {
        if (!isAdShowing && isAdAvailable()) {

            d3.k_2 fullScreenCallback = new d3.k_2() {
                @Override
                public void b() {
                    // Clearing appOpenAd lets the next loadAd fetch a new ad, since loadAd returns
                    // early while one is held.
                    appOpenAd = null;
                    isAdShowing = false;
                    AppManager.getInstance().checkEnabled = false;
                    AppManager.getInstance().pending = false;
                }

                @Override
                public void c(d3.a_2 adError) {
                    super.c(adError);
                    AppManager.getInstance().checkEnabled = true;
                    AppManager.getInstance().pending = false;
                }

                @Override
                public void e() {
                    isAdShowing = true;
                    AppManager.getInstance().checkEnabled = false;
                    AppManager.getInstance().pending = true;
                }
            };

            appOpenAd.d(fullScreenCallback);
            // currentActivity can be null here if the last activity was destroyed and no other has
            // started.
            appOpenAd.e(currentActivity);
        } else {
            loadAd();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
        // Any destroyed activity clears the reference, even one that is not the last started.
        currentActivity = null;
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

        // An ad is considered only when enabled, ads are not removed, both settings flags are set,
        // and the app has launched more than once.
        if (appOpenEnabled && !settings.isRemoveAds(context) && settings.isGetStart(context) && settings.isDialogShow(context) && settings.getLaunchCount(context) > 1) {
            if (appManager.checkEnabled && appManager.firstRun) {
                appManager.pending = true;
                appManager.paused = true;
                showAdIfAvailable();
            }

            // firstRun is cleared 500 ms after every qualifying start, whether or not an ad was
            // shown. So only a start that still finds it true can show an ad.
            new android.os.Handler().postDelayed(() -> resetShowFlag(appManager), 500);
        }
    }

    private f_2 createAdRequest() {
        return new f_2.a_2().c();
    }

    private static void resetShowFlag(AppManager appManager) {
        appManager.firstRun = false;
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }
}
