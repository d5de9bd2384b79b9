/*
 * Shows a usage-tips screen with a toolbar back control and, unless ads are removed, a banner and
 * a native promo ad built through CrossPromoView. onCreate applies the locale, inflates the layout
 * and wires the toolbar. onStart loads both ads each time the dialog starts, creating new
 * CrossPromoView instances over the dialog's views. The Activity is kept apart from the Context
 * because CrossPromoView takes both.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.ads.CrossPromoView;
import app.flash.AppManager;
import app.flash.AppLogger;
import app.flash.SettingsStore;

public class UsageTipsDialog extends Dialog {

    private final SettingsStore prefs = SettingsStore.getInstance();
    private final Context context;
    private final Activity activity;

    public UsageTipsDialog(Context context, Activity activity, int theme) {
        super(context, theme);
        this.context = context;
        this.activity = activity;
    }

    private void onBackClicked(View v) {
        // Dismisses only when AppManager.tryAcquire(500L) returns true; otherwise the tap is
        // ignored.
        if (AppManager.tryAcquire(500L))
            dismiss();
    }

    /**
     * Load the Banner Ad.
     */
    private void loadBannerAd() {
        // The removeAds preference decides the branch. When it is set, the whole banner container
        // is hidden; when it is not, the container is shown and CrossPromoView fills the static
        // and live banner layouts. Any exception is caught and printed, so onStart still goes on
        // to load the native ad.
        try {
            ConstraintLayout bannerAdConstraintLayout = findViewById(R.id.bannerAdConstraintLayout);
            if (prefs.isRemoveAds(context)) {
                bannerAdConstraintLayout.setVisibility(View.GONE);
            } else {
                bannerAdConstraintLayout.setVisibility(View.VISIBLE);
                new CrossPromoView(context, activity, findViewById(R.id.staticBannerAdRelativeLayout), findViewById(R.id.liveBannerAdRelativeLayout)).showBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load the Native Ad.
     */
    private void loadNativeAd() {
        // Uses the same preference check as the banner but has no try block, so an exception here
        // propagates to onStart.
        ConstraintLayout mainNativeAdConstraintLayout = findViewById(R.id.mainNativeAdConstraintLayout);
        if (prefs.isRemoveAds(context)) {
            mainNativeAdConstraintLayout.setVisibility(View.GONE);
        } else {
            mainNativeAdConstraintLayout.setVisibility(View.VISIBLE);
            View staticNativeAdConstraintLayout = findViewById(R.id.staticNativeAdConstraintLayout);
            ImageView adAppIconImageView = findViewById(R.id.adAppIconImageView);
            TextView adAppNameTextView = findViewById(R.id.adAppNameTextView);
            TextView adAppDescriptionTextView = findViewById(R.id.adAppDescriptionTextView);
            TextView installTextView = findViewById(R.id.installTextView);
            FrameLayout liveNativeAdFrameLayout = findViewById(R.id.liveNativeAdFrameLayout);
            // Every view passed here is looked up in this dialog's layout, and findViewById
            // returns null for any id the layout lacks.
            new CrossPromoView(context, activity, staticNativeAdConstraintLayout, adAppIconImageView, adAppNameTextView, adAppDescriptionTextView, installTextView, liveNativeAdFrameLayout).loadAd(true, true, false, true, 2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(context);
        setContentView(R.layout.dialog_usage_tips);
        setupToolbar();
        AppLogger.logScreenName("UsageTipsDialog");
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadBannerAd();
        loadNativeAd();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
    }
}
