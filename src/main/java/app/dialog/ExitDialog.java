/*
 * Asks the user whether to leave, showing a native cross-promotion ad unless ads are removed. "Not
 * now" only dismisses; "Yes" dismisses and then finishes the host activity's task. Both buttons
 * act only when AppManager.tryAcquire(500) returns true, though each tap is logged first either
 * way.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.ads.CrossPromoView;

import app.flash.AppLogger;
import app.flash.AppManager;
import app.flash.SettingsStore;

public class ExitDialog extends Dialog {
    private final Context hostContext;
    private final Activity hostActivity;

    public ExitDialog(Context hostContext, Activity hostActivity, int theme) {
        super(hostContext, theme);
        this.hostContext = hostContext;
        this.hostActivity = hostActivity;
    }

    /**
     * The log entry is written before the tryAcquire check, so ignored taps are still logged.
     */
    private void onNotNowClicked(View view) {
        AppLogger.logMessage("ExitScreen_NotNowButtonClk");
        if (AppManager.tryAcquire(500)) {
            dismiss();
        }
    }

    private void onYesClicked(View view) {
        AppLogger.logMessage("ExitScreen_YesButtonClk");
        if (AppManager.tryAcquire(500)) {
            dismiss();
            // finishAndRemoveTask is posted to the main looper 50 ms after dismiss() rather than
            // called directly, so it runs in a later message once this click handler has returned.
            new Handler(Looper.getMainLooper()).postDelayed(hostActivity::finishAndRemoveTask, 50);
        }
    }

    /**
     * Uses the native layout variant with a big banner image; nothing here catches exceptions from
     * the view lookups or the ad load.
     */
    private void setupNativeAd() {
        View mainNativeAdConstraintLayout = findViewById(R.id.mainNativeAdConstraintLayout);
        if (SettingsStore.getInstance().isRemoveAds(hostContext)) {
            mainNativeAdConstraintLayout.setVisibility(View.GONE);
        } else {
            mainNativeAdConstraintLayout.setVisibility(View.VISIBLE);
            View staticNativeAdConstraintLayout = findViewById(R.id.staticNativeAdConstraintLayout);
            ImageView adBigBannerImageView = findViewById(R.id.adBigBannerImageView);
            ImageView adAppIconImageView = findViewById(R.id.adAppIconImageView);
            TextView adAppNameTextView = findViewById(R.id.adAppNameTextView);
            TextView adAppDescriptionTextView = findViewById(R.id.adAppDescriptionTextView);
            TextView installTextView = findViewById(R.id.installTextView);
            FrameLayout liveNativeAdFrameLayout = findViewById(R.id.liveNativeAdFrameLayout);
            CrossPromoView crossPromoView = new CrossPromoView(hostContext, hostActivity, staticNativeAdConstraintLayout, adBigBannerImageView, adAppIconImageView, adAppNameTextView, adAppDescriptionTextView, installTextView, liveNativeAdFrameLayout);
            crossPromoView.loadAd(true, true, true, true, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exitdialognew);
        // The ad is set up in onCreate, so it is built once per dialog instance, not on every
        // show.
        setupNativeAd();
        findViewById(R.id.btn_notnow).setOnClickListener(this::onNotNowClicked);
        findViewById(R.id.btn_yes).setOnClickListener(this::onYesClicked);
    }

}
