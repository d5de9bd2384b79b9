/*
 * Confirms that a flash pattern has been set for one app, showing that app's icon and label from
 * the PackageManager under a toolbar carrying the given title. The toolbar's back icon and the
 * device back button each log a distinct event and dismiss. Each onStart logs the show and records
 * the current screen. It then refreshes the icon and message and loads a native cross-promotion ad
 * unless ads are removed.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.ads.CrossPromoView;

import app.flash.AppLogger;
import app.flash.SettingsStore;

public class PatternSetDialog extends Dialog {
    private final Context hostContext;
    private final Activity hostActivity;
    /**
     * Package name whose icon and label are looked up on every onStart.
     */
    private final String targetPackage;
    private final String title;
    /**
     * Taken once from hostContext in the constructor and reused for both lookups.
     */
    private final PackageManager packageManager;

    public PatternSetDialog(Context hostContext,
                            Activity hostActivity,
                            int theme, String targetPackage, String title
    ) {
        super(hostContext, theme);
        this.hostContext = hostContext;
        this.hostActivity = hostActivity;
        this.targetPackage = targetPackage;
        this.title = title;
        packageManager = hostContext.getPackageManager();
    }

    private void onBackClicked(View view) {
        AppLogger.logMessage("PatternSetAtScreen_BackButtonClk");
        dismiss();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(ContextCompat.getColor(hostContext, R.color.black));
        toolbar.setNavigationOnClickListener(this::onBackClicked);
    }

    /**
     * Same native layout as the exit dialog, including the big banner image; it runs on every show
     * because onStart calls it.
     */
    private void loadNativeAd() {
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

    /**
     * Overridden so the device back key is logged separately from the toolbar back icon before
     * dismissing.
     */
    @Override
    public void onBackPressed() {
        AppLogger.logMessage("PatternSetAtScreen_DeviceBackButtonClk");
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pattern_set);
        setupToolbar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.logMessage("PatternSetAtScreen_Show");
        AppLogger.setCurrentScreen("PatternSetAtDialog");
        ImageView imageView = findViewById(R.id.iconAppOrContactImageView);
        try {
            // If the package is not found, getApplicationIcon throws NameNotFoundException; the
            // error is printed and the image keeps whatever the layout gave it.
            imageView.setImageDrawable(packageManager.getApplicationIcon(targetPackage));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView textView = findViewById(R.id.patternSetToTextView);
        String str = hostContext.getResources().getString(R.string.patternIsSetFor);
        try {
            // Replaces the "###" marker in the patternIsSetFor string with the app's label; if the
            // lookup throws, the text is shown with the marker still in place.
            str = str.replace("###", packageManager.getApplicationLabel(packageManager.getApplicationInfo(targetPackage, 0)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        textView.setText(str);
        // Load Native Ad
        loadNativeAd();
    }
}
