package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import d3.AdError;
import d3.AdListener;
import d3.AdLoader;
import d3.AdRequest;
import d3.NativeAdOptions;

import a6.ConsentResult;

import app.flash.AppManager;
import app.flash.SettingsStore;

import r3.RequestConfiguration;

public class NativeAdManager {

    /**
     * Created on the first getInstance call and shared afterwards; getInstance has no
     * synchronization.
     */
    public static NativeAdManager instance;

    /**
     * One listener serves both the settings and FAQ loads, so its callbacks can't tell which ad
     * they came from.
     */
    public NativeAdListener listener;
    /**
     * Null until setNativeAd or setFaqNativeAd runs; each later call replaces the held ad.
     */
    public NativeAd nativeAd, faqNativeAd;
    private final SettingsStore settings = SettingsStore.getInstance();

    public static NativeAdManager getInstance() {
        if (instance == null) instance = new NativeAdManager();
        return instance;
    }

    // ================= LOAD SETTINGS NATIVE AD =================

    private void loadSettingsAd(Activity activity) {
        // Returns before building a loader, so no request starts for an activity that is closing.
        if (activity.isFinishing()) return;

        AdLoader.Builder builder = new AdLoader.Builder(
                activity,
                activity.getResources().getString(R.string.nativesetting)
        );

        builder.c(this::setNativeAd);

        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().b(true).a();

        builder.g(
                new RequestConfiguration.Builder()
                        .h(adOptions)
                        .a()
        );

        AdLoader adLoader = builder.e(new AdListener() {

            @Override
            public void onAdFailedToLoad(AdError error) {
                super.onAdFailedToLoad(error);
                // May be unset; the null check keeps callbacks from throwing when no screen has
                // registered.
                if (listener != null) {
                    listener.onAdFailedToLoad();
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (listener != null) listener.onAdClicked();
            }
            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (listener != null) listener.onAdImpression();
            }

        }).a();

        adLoader.a(new AdRequest.Builder().c());
    }

    /**
     * The null check on the result and canRequestAds() are tested separately, and each one can
     * call loadSettingsAd.
     */
    private void onConsentChecked(Activity activity, ConsentManager cm, ConsentResult r) {
        if (r != null) loadSettingsAd(activity);
        if (cm.canRequestAds()) loadSettingsAd(activity);
    }
    public void loadFaqAd(Activity activity) {
        if (activity.isFinishing()) return;

        AdLoader.Builder builder = new AdLoader.Builder(
                activity,
                activity.getResources().getString(R.string.native_ads_faq)
        );

        builder.c(this::setFaqNativeAd);


        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().b(true).a();

        builder.g(
                new RequestConfiguration.Builder()
                        .h(adOptions)
                        .a()
        );

        AdLoader adLoader = builder.e(new AdListener() {

            @Override
            public void onAdFailedToLoad(AdError error) {
                super.onAdFailedToLoad(error);
                if (listener != null) {
                    listener.onAdFailedToLoad();
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (listener != null) listener.onAdClicked();
            }
            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (listener != null) listener.onAdImpression();
            }

        }).a();

        adLoader.a(new AdRequest.Builder().c());


    }

    // ================= ENTRY =================

    public void loadAdIfAllowed(Activity activity) {

        // When offline or ads are removed, no consent is gathered and no request is sent.
        if (!AppManager.isNetworkConnected(activity)) return;
        if (settings.isRemoveAds(activity)) return;

        ConsentManager cm = ConsentManager.Companion.getInstance(activity);
        cm.gatherConsent(activity, r -> onConsentChecked(activity, cm, r));

        // Runs whenever canRequestAds() already returns true, without waiting for the
        // gatherConsent callback.
        if (cm.canRequestAds()) loadSettingsAd(activity);
    }

    private void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
    private void setFaqNativeAd(NativeAd ad) {
        faqNativeAd = ad;
    }


    public interface NativeAdListener {
        void onAdClicked();
        void onAdFailedToLoad();
        void onAdImpression();
    }
    /**
     * Only one listener is held, so a new one replaces the old; passing null stops the callbacks.
     */
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

}
