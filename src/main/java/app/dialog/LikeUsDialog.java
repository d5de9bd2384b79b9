/*
 * Logs each choice as an analytics event and stores the outcome in SettingsStore. Close, back and
 * unhappy all share recordDismissal, which counts an unhappy response and resets the rate-us
 * launch counter to zero. Happy instead sets the happy and in-app-review flags, dismisses, and
 * then calls openRatingPage.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.flash.AppManager;
import app.flash.SettingsStore;

/**
 * A dialog asking whether the user likes the app.
 */
public class LikeUsDialog extends Dialog {

    private final SettingsStore prefs = SettingsStore.getInstance();

    private final AppManager appHelper = AppManager.getInstance();
    private final Context context;

    public LikeUsDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Raises the unhappy count by one (for example, 2 becomes 3) and resets the launch count to 0
     * before closing.
     */
    private void recordDismissal() {
        prefs.setUnhappyCount(context, prefs.getUnhappyCount(context) + 1);
        prefs.setRateUsLaunchCount(context, 0);
        dismiss();
    }

    private void onCloseClicked(View v) {
        FirebaseAnalytics.getInstance(context).logEvent("LikeUs_Close_Btn_Clk", new Bundle());
        recordDismissal();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; the back event is then logged and recorded the same way
        // as a close.
        super.onBackPressed();
        FirebaseAnalytics.getInstance(context).logEvent("LikeUs_Back_Btn_Clk", new Bundle());
        recordDismissal();
    }

    private void onUnhappyClicked(View v) {
        FirebaseAnalytics.getInstance(context).logEvent("LikeUs_Unhappy_Btn_Clk", new Bundle());
        recordDismissal();
    }

    private void onHappyClicked(View v) {
        FirebaseAnalytics.getInstance(context).logEvent("LikeUs_Happy_Btn_Clk", new Bundle());
        prefs.setHappyClick(context, true);
        prefs.setInAppReviewShow(context, true);
        dismiss();
        // openRatingPage runs 200 ms later on the main thread, after dismiss has already been
        // requested.
        new Handler(Looper.getMainLooper()).postDelayed(this::openRatingPage, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(context);
        setContentView(R.layout.happy_movement_dialog);
        findViewById(R.id.close_btn).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.unhappy_constraint_layout).setOnClickListener(this::onUnhappyClicked);
        findViewById(R.id.happy_constraint_layout).setOnClickListener(this::onHappyClicked);
    }

    private void openRatingPage() {
        appHelper.checkAndFetch(context);

    }
}
