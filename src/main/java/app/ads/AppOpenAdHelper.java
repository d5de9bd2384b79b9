/*
 * Keeps one process-wide helper that loads and shows an app-open ad, and publishes the outcome in
 * a static three-state result that callers poll. Companion.getInstance creates the helper once and
 * registers it for activity lifecycle callbacks. From then on, onActivityStarted and
 * onActivityDestroyed keep currentActivity on the latest started activity that still exists.
 * showAd clears the result and gives up at once when ads are removed or consent forbids requests;
 * otherwise it loads the ad asynchronously, and the load and full-screen callbacks set the result
 * later. The ad is shown on whatever currentActivity is when the load finishes.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.flash.SettingsStore;

/**
 * Shows an app-open ad on demand (GdprActivity). getResult() is null while undecided, TRUE once an
 * ad was shown and FALSE when none can be shown. It is given only the application context, so it
 * tracks the started activity itself to show the ad on.
 */
public final class AppOpenAdHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built helper.
     * It is package-visible so tests can reset it to null.
     */
    static volatile AppOpenAdHelper instance;
    public static final Companion Companion = new Companion();
    /**
     * Static, so Companion.getResult can read it without the helper; each showAd call overwrites
     * the previous outcome.
     */
    private static Boolean result;
    private Activity currentActivity;

    public static final class Companion {
        private Companion() {
        }

        public final AppOpenAdHelper getInstance(Context context) {
            if (instance == null) {
                synchronized (this) {
                    // Checked again under the lock, so two threads that both saw null cannot each
                    // create and register a helper.
                    if (instance == null) {
                        instance = new AppOpenAdHelper();
                        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
                    }
                }
            }
            return instance;
        }

        public final Boolean getResult() {
            return result;
        }
    }

    public void showAd(Context context) {
        // Reset first, so a caller polling getResult sees "undecided" until this call settles,
        // never the outcome of an earlier call.
        result = null;
        // Neither check loads anything, so the result is already FALSE when showAd returns.
        if (SettingsStore.getInstance().isRemoveAds(context)
                || !ConsentManager.Companion.getInstance(context).canRequestAds()) {
            result = false;
            return;
        }
        AppOpenAd.load(context, context.getString(R.string.open_app_ads_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // With no live started activity to show on, the loaded ad is dropped and
                        // counted as not shown.
                        if (currentActivity == null) {
                            result = false;
                            return;
                        }
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // TRUE is set only once the ad is on screen, not at load, so an ad
                                // that loads but fails to show ends as FALSE.
                                result = true;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                result = false;
                            }
                        });
                        ad.show(currentActivity);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        result = false;
                    }
                });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Each start overwrites the field, so the most recently started activity wins even while
        // older ones are still alive.
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one, so destroying an older
        // activity keeps a newer current one.
        if (currentActivity == activity) currentActivity = null;
    }

    /**
     * Only start and destroy matter for tracking; the interface requires these empty callbacks.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
