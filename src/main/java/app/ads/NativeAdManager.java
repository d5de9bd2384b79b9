/*
 * Loads two native ads with the Google Mobile Ads AdLoader, one for a settings screen and one for
 * an FAQ screen, and keeps each in a public field of a lazily created singleton. loadAdIfAllowed
 * only requests the settings ad when there is a network connection, ads are not removed and
 * consent allows it. loadFaqAd requests its ad with only a finishing-activity check. Both loads
 * report to the one shared listener, so its onAdLoaded cannot tell which ad arrived.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import com.google.android.ump.FormError;

import app.flash.AppManager;
import app.flash.SettingsStore;

public class NativeAdManager {

    public static NativeAdManager instance;

    public NativeAdListener listener;
    public NativeAd nativeAd, faqNativeAd;
    private final SettingsStore settings = SettingsStore.getInstance();

    public static NativeAdManager getInstance() {
        // Created on the first call and then kept in the static field, so every caller shares the
        // same ads and listener.
        if (instance == null) instance = new NativeAdManager();
        return instance;
    }

    // ================= LOAD SETTINGS NATIVE AD =================

    private void loadSettingsAd(Activity activity) {
        // Returns without building a loader or sending a request when the activity is finishing.
        if (activity.isFinishing()) return;

        AdLoader.Builder builder = new AdLoader.Builder(
                activity,
                activity.getResources().getString(R.string.nativesetting)
        );

        // Each successful load goes through setNativeAd, which replaces nativeAd and then notifies
        // the listener.
        builder.forNativeAd(this::setNativeAd);

        // Video assets in the native ad start muted; the same options are used for the FAQ ad.
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(true).build();

        builder.withNativeAdOptions(
                new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build()
        );

        AdLoader adLoader = builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                // Failures are only passed on when a listener is set; the LoadAdError itself is
                // not forwarded.
                if (listener != null) {
                    listener.onAdFailedToLoad();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (listener != null) listener.onAdClosed();
            }

        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * consentResult is the consent step's error, or null: an error loads nothing, else
     * canRequestAds() decides.
     */
    private void onConsentChecked(Activity activity, ConsentManager consentManager, FormError consentResult) {
        if (consentResult != null) return;
        if (consentManager.canRequestAds()) loadSettingsAd(activity);
    }
    public void loadFaqAd(Activity activity) {
        if (activity.isFinishing()) return;

        AdLoader.Builder builder = new AdLoader.Builder(
                activity,
                activity.getResources().getString(R.string.native_ads_faq)
        );

        // Routes the loaded ad into faqNativeAd rather than nativeAd, with the same listener
        // callback.
        builder.forNativeAd(this::setFaqNativeAd);


        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(true).build();

        builder.withNativeAdOptions(
                new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build()
        );

        AdLoader adLoader = builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                if (listener != null) {
                    listener.onAdFailedToLoad();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (listener != null) listener.onAdClosed();
            }

        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());


    }

    // ================= ENTRY =================

    public void loadAdIfAllowed(Activity activity) {

        // Offline or ad-free users get no consent flow and no request.
        if (!AppManager.isNetworkConnected(activity)) return;
        if (settings.isRemoveAds(activity)) return;

        ConsentManager consentManager = ConsentManager.Companion.getInstance(activity);
        // The callback runs onConsentChecked, which may request the settings ad once consent has
        // been resolved.
        consentManager.gatherConsent(activity, consentResult -> onConsentChecked(activity, consentManager, consentResult));

        // Requests right away if consent from earlier already allows ads, so one call may produce
        // two settings loads, the later one replacing nativeAd.
        if (consentManager.canRequestAds()) loadSettingsAd(activity);
    }

    private void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        if (listener != null) listener.onAdLoaded();
    }
    private void setFaqNativeAd(NativeAd ad) {
        faqNativeAd = ad;
        if (listener != null) listener.onAdLoaded();
    }


    /**
     * Callbacks carry no arguments; a listener reads nativeAd or faqNativeAd directly after
     * onAdLoaded.
     */
    public interface NativeAdListener {
        void onAdLoaded();
        void onAdFailedToLoad();
        void onAdClosed();
    }
    public void setListener(NativeAdListener listener) {
        // Only one listener is held; a new one replaces the old, and null stops all callbacks.
        this.listener = listener;
    }

}
