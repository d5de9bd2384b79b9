/*
 * Loads one adaptive anchored banner AdView for an activity, provided there is a network
 * connection, ads have not been removed and consent allows ad requests. loadBannerIfAllowed
 * gathers consent and may load straight away. loadBanner replaces any earlier view and reports the
 * outcome through a single BannerListener, while adView and adLoaded hold the state of the lazily
 * created singleton.
 */
package app.ads;

import com.google.android.ump.FormError;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.flash.AppManager;
import app.flash.SettingsStore;

public class BannerAdManager {

    public AdView adView = null;
    public boolean adLoaded = false;
    public static BannerAdManager instance;
    private BannerListener listener;

    private final SettingsStore prefs;

    public BannerAdManager() {
        prefs = SettingsStore.getInstance();
    }

    private AdSize getAdSize(Activity context) {
        // Use the screen width in dp as the ad width.
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        int adWidthPixels = outMetrics.widthPixels;

        // Converts the window width to dp by dividing by density. For example, 1080 px at density
        // 2.625 gives 411 dp after truncation, and the SDK then picks a height for that width in
        // the current orientation.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    public static BannerAdManager getInstance() {
        if (instance == null) instance = new BannerAdManager();
        return instance;
    }

    private void loadBanner(Activity activity) {
        // Destroys the previous view before creating a new one, so only the latest AdView is kept
        // when loading runs more than once.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        adView = new AdView(activity);
        adView.setAdSize(getAdSize(activity));

        adView.setAdUnitId(activity.getResources().getString(R.string.banner_id));
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        // adLoaded mirrors the latest load result. The listener may be null, in which case the
        // result is only recorded in adLoaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                adLoaded = false;
                if (listener != null)
                    listener.onBannerFailed();
            }

            @Override
            public void onAdLoaded() {
                adLoaded = true;
                if (listener != null)
                    listener.onBannerLoaded();
            }
        });
    }

    private void onConsentUpdated(Activity activity, ConsentManager consentManager, FormError consentResult) {
        if (consentResult != null) {
            return;
        }
        if (consentManager.canRequestAds()) {
            loadBanner(activity);
        }
    }

    public void loadBannerIfAllowed(Activity activity) {
        if (AppManager.isNetworkConnected(activity) && !prefs.isRemoveAds(activity)) {
            ConsentManager consentManager = ConsentManager.Companion.getInstance(activity);
            // The consent callback loads only when no form error came back and ad requests are
            // allowed. The check below also loads at once if consent is already in place, so a
            // banner may be built twice, with the first one replaced by loadBanner.
            consentManager.gatherConsent(activity, consentResult -> onConsentUpdated(activity, consentManager, consentResult));

            if (consentManager.canRequestAds()) {
                loadBanner(activity);
            }
        }
    }

    public void destroyBanner() {
        if (adView != null) {
            adView.destroy();
        }
    }

    public boolean isBannerNotLoaded() {
        return adView == null;
    }

    /**
     * Reports whether an AdView exists, not whether it finished loading; adLoaded holds that.
     */
    public boolean isBannerLoaded() {
        return adView != null;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public interface BannerListener {
        void onBannerLoaded();
        void onBannerFailed();
    }
}
