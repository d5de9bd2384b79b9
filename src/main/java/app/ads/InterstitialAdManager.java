package app.ads;

import app.consent.ConsentResult;

import android.app.Activity;
import android.content.Context;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.mobileads.AdError;
import app.mobileads.AdRequest;
import app.mobileads.AdValue;
import app.mobileads.FullScreenContentCallback;

import app.flash.AppManager;
import app.flash.AppSettings;

import app.interstitial.InterstitialAd;
import app.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {

    private final AppManager appState = AppManager.getInstance();

    public InterstitialAd interstitialAd = null;

    private final AppSettings prefs;

    public static InterstitialAdManager instance;
    private InterstitialListener listener;

    public InterstitialAdManager() {
        prefs = AppSettings.getInstance();
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) instance = new InterstitialAdManager();
        return instance;
    }

    private void loadInterstitial(Context context) {

        if (!prefs.isRtlAds(context) && !prefs.isRemoveAds(context) && interstitialAd == null && AppManager.isNetworkConnected(context)) {
            final AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(context, context.getResources().getString(R.string.admob_inter_id_vid),
                    adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onLoadFailed(AdError loadAdError) {
                            super.onLoadFailed(loadAdError);
                            if (listener != null)
                                listener.onAdFailed(loadAdError);
                        }

                        @Override
                        public void onLoaded(InterstitialAd ad) {
                            super.onLoaded(ad);
                            interstitialAd = ad;
                            if (listener != null)
                                listener.onAdLoaded();
                        }
                    });
        }
    }

    private void onConsentUpdated(Context context, ConsentManager consentManager, ConsentResult consentResult) {
        if (consentResult != null) {
            loadInterstitial(context);
        }
        if (consentManager.canRequestAds()) {
            loadInterstitial(context);
        }
    }

    public void initInterstitial(Context context,Activity activity) {
        if (AppManager.isNetworkConnected(activity) && !prefs.isRemoveAds(activity)) {
            ConsentManager consentManager = ConsentManager.Companion.forContext(activity);
            consentManager.gatherConsent(activity, consentResult -> onConsentUpdated(context, consentManager, consentResult));

            if (consentManager.canRequestAds()) {
                loadInterstitial(context);
            }
        }
    }

    public void showInterstitial(Context context, Activity activity) {
        if (!prefs.isRtlAds(context)) {
            if (interstitialAd != null) {

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissed() {
                        super.onAdDismissed();
                        interstitialAd = null;
                        if (listener != null)
                            listener.onAdClosed();
                    }

                    @Override
                    public void onAdShown() {
                        super.onAdShown();
                        appState.networkAvailable = false;
                        appState.popupTimer.onFinish();
                        appState.popupTimer.cancel();
                    }

                    @Override
                    public void onShowFailed(AdValue adValue) {
                        super.onShowFailed(adValue);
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
        void onAdFailed(AdError adError);
        void onAdClosed();
    }
}
