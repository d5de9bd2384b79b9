/*
 * Keeps at most one preloaded interstitial ad in a lazily created singleton and shows it on
 * request. initInterstitial checks the network and the remove-ads flag, gathers consent and calls
 * loadInterstitial, which fetches only when no ad is cached and the RtlAds flag is off.
 * showInterstitial attaches a full-screen callback that clears the cached ad once it closes or
 * fails, so a later init can load another. Events go to a single InterstitialListener.
 */
package app.ads;

import com.google.android.ump.FormError;

import android.app.Activity;
import android.content.Context;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import app.flash.AppManager;
import app.flash.SettingsStore;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {

    private final AppManager appManager = AppManager.getInstance();

    public InterstitialAd interstitialAd = null;

    private final SettingsStore prefs;

    public static InterstitialAdManager instance;
    private InterstitialListener listener;

    public InterstitialAdManager() {
        prefs = SettingsStore.getInstance();
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) instance = new InterstitialAdManager();
        return instance;
    }

    private void loadInterstitial(Context context) {

        // Any one of these conditions skips the request: the RtlAds or remove-ads flag is set, an
        // ad is already cached, or there is no network. A skipped request gives the listener no
        // callback.
        if (!prefs.isRtlAds(context) && !prefs.isRemoveAds(context) && interstitialAd == null && AppManager.isNetworkConnected(context)) {
            final AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(context, context.getResources().getString(R.string.admob_inter_id_vid),
                    adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            if (listener != null)
                                listener.onAdFailed(loadAdError);
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            super.onAdLoaded(ad);
                            // The ad is cached only here. A failed load leaves interstitialAd
                            // null, so the next call may try again.
                            interstitialAd = ad;
                            if (listener != null)
                                listener.onAdLoaded();
                        }
                    });
        }
    }

    private void onConsentUpdated(Context context, ConsentManager consentManager, FormError consentResult) {
        if (consentResult != null) {
            return;
        }
        if (consentManager.canRequestAds()) {
            loadInterstitial(context);
        }
    }

    public void initInterstitial(Context context,Activity activity) {
        if (AppManager.isNetworkConnected(activity) && !prefs.isRemoveAds(activity)) {
            ConsentManager consentManager = ConsentManager.Companion.getInstance(activity);
            // The consent callback loads after a form completes without error. The direct check
            // below also loads when consent is already granted, and the null check in
            // loadInterstitial stops another request once an ad has arrived.
            consentManager.gatherConsent(activity, consentResult -> onConsentUpdated(context, consentManager, consentResult));

            if (consentManager.canRequestAds()) {
                loadInterstitial(context);
            }
        }
    }

    public void showInterstitial(Context context, Activity activity) {
        // Does nothing and calls no listener when the RtlAds flag is set or no ad is cached.
        // Callers waiting for onAdClosed should therefore check isInterstitialLoaded first.
        if (!prefs.isRtlAds(context)) {
            if (interstitialAd != null) {

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Clearing the reference on close or on failure is what lets the next
                        // loadInterstitial pass its null check. Nothing here starts a reload
                        // automatically.
                        interstitialAd = null;
                        if (listener != null)
                            listener.onAdClosed();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // While the ad is on screen, AppManager's networkAvailable is set to
                        // false, and popupTimer has its onFinish run at once before being
                        // cancelled.
                        appManager.networkAvailable = false;
                        appManager.popupTimer.onFinish();
                        appManager.popupTimer.cancel();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        interstitialAd = null;
                        if (listener != null)
                            listener.onAdClosed();
                    }
                });
                interstitialAd.show(activity);
            }
        }
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }


    public interface InterstitialListener {
        void onAdLoaded();
        void onAdFailed(LoadAdError adError);
        void onAdClosed();
    }
}
