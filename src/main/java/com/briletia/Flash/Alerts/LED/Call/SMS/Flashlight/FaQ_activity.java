/*
 * Shows a help screen, records that it was seen (an analytics event, a help-seen setting and a
 * swap of messaging topics), and fills an ad area unless the RemoveAds preference is true.
 * onCreate makes sure the shared preferences in AppState exist. It then either shows a native ad
 * that is already loaded, or registers a listener that shows one when a load is reported. onStart
 * then wires the banner loader and back button, which read those preferences. The back button and
 * the system back press both return to FlashMainActivity and close this screen.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.briletia.Flash.Alerts.LED.Call.SMS.Utiles.AdManager2;
import com.briletia.Flash.Alerts.LED.Call.SMS.Utiles.AppSettings;
import com.briletia.Flash.Alerts.LED.Call.SMS.templetes.AppState;
import com.briletia.Flash.Alerts.LED.Call.SMS.templetes.BannerAdLoader;
import com.briletia.Flash.Alerts.LED.Call.SMS.templetes.StartupManager;

public class FaQ_activity extends AppCompatActivity {


    /**
     * Placeholder shown until a native ad is placed; showNativeAd hides it.
     */
    RelativeLayout staticLayout;
    Button installButton;
    AdManager2 adManager;
    ImageButton backButton;

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an existing FlashMainActivity in the task is brought forward
     * and the activities above it are cleared. finish() then closes this screen in either case.
     */
    private void goToMainActivity(View view) {

        Intent intent = new Intent(FaQ_activity.this, FlashMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finish();
    }


    /**
     * Binds the layout's views to the ad's asset slots, then fills each one, hiding a slot whose
     * asset is null.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.txt_app_nam));
        adView.setBodyView(adView.findViewById(R.id.txt_str));
        adView.setCallToActionView(adView.findViewById(R.id.btn_install));
        adView.setIconView(adView.findViewById(R.id.app_icon));
        adView.setStoreView(adView.findViewById(R.id.google_pay));

        // Assign native ad data to the corresponding views
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // INVISIBLE keeps the body's space in the layout, so a missing body leaves a blank gap. A
        // missing icon uses GONE below, which removes its space.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // Called after every view is assigned and filled, so the ad is registered against the
        // finished view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Attaches this activity to the shared AdManager2 and waits for it to report a load. A failed
     * load leaves the static layout visible.
     */
    private void loadInterstitialAd() {
        adManager = AdManager2.getInstance();
        adManager.attach(this);
        adManager.setAdLoadListener(new AdManager2.AdLoadListener() {
            @Override
            public void onAdLoaded() {
                showNativeAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
    }

    /**
     * Reads the native ad held by AdManager2, so it is only called once isNativeAdLoaded() is true
     * or the load listener has fired.
     */
    private void showNativeAd() {
        staticLayout = findViewById(R.id.rel_static);
        FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);

        // Inflated without a parent because it is added to the placeholder by hand below.
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unifiednewfinal, null);

        // Get nativeAd from AdManager
        NativeAd nativeAd = AdManager2.getInstance().nativeAd;

        populateAdView(nativeAd, adView);

        // Clearing first keeps a single ad view if this runs more than once.
        adPlaceholder.removeAllViews();
        adPlaceholder.addView(adView);

        staticLayout.setVisibility(View.GONE);
    }

    /**
     * Looks up the static ad views each time and passes them to a new BannerAdLoader.
     */
    private void setupViews(){
        staticLayout = findViewById(R.id.rel_static);
        installButton = findViewById(R.id.btn_install);
        TextView headlineView = findViewById(R.id.txt_app_nam);
        ImageView iconView = findViewById(R.id.app_icon);
        TextView bodyView = findViewById(R.id.txt_str_1);

        // sharedPreferences is non-null here because onCreate, which runs before onStart, fills it
        // in. A missing add_launch_count reads as 0.
        BannerAdLoader bannerAdLoader = new BannerAdLoader(
                this,
                this,
                iconView,
                headlineView,
                bodyView,
                installButton
        );

        // Load banner based on add_launch_count
        bannerAdLoader.loadBanner(AppState.getInstance().sharedPreferences.getLong("add_launch_count", 0L));

        backButton = findViewById(R.id.backbutton);
        backButton.setOnClickListener(this::goToMainActivity);
    }

    /**
     * Same navigation as the back button, so system back never returns to the screen below in the
     * stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(FaQ_activity.this, FlashMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finish();
    }



    AppSettings appSettings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);


        appSettings = AppSettings.getInstance();
        AppState.getInstance().activity = this;

        StartupManager.getInstance().start(this, this);
        FirebaseAnalytics.getInstance(this).logEvent("user_seen_activity_help", new Bundle());
        appSettings.setHelpSeen(FaQ_activity.this, true);
        FirebaseMessaging.getInstance().subscribeToTopic("usage_tips_seen");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("usage_tips_unseen");
        // Fills AppState's preferences and editor only if nothing earlier did, so the RemoveAds
        // read below and setupViews don't hit null.
        if(AppState.getInstance().sharedPreferences==null){
            AppState.getInstance().sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            AppState.getInstance().preferencesEditor = AppState.getInstance().sharedPreferences.edit();
        }

        // RemoveAds defaults to false, so ads are shown until the flag is stored as true.
        if(!AppState.getInstance().sharedPreferences.getBoolean("RemoveAds", false)) {
            if (AdManager2.getInstance().isNativeAdLoaded()) {
                showNativeAd();
            } else {
                loadInterstitialAd();
            }
        }else {
            // Hides both the ad row and its container, so no empty ad area is left.
            findViewById(R.id.rel_ads).setVisibility(View.GONE);
            findViewById(R.id.mainview).setVisibility(View.GONE); // hide container too
        }
    }

    /**
     * onStart runs each time the screen becomes visible again, so the views and banner are set up
     * again on every return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setupViews();

        // On API level R (30) and above, four views are hidden.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            findViewById(R.id.txt_str1).setVisibility(View.GONE);
            findViewById(R.id.firstView1).setVisibility(View.GONE);

            findViewById(R.id.rel_resotre).setVisibility(View.GONE);
            findViewById(R.id.firstView2).setVisibility(View.GONE);
        }
    }
}
