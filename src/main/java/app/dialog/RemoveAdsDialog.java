/*
 * Sells ad removal through a BillingManager and shows interstitial ads around closing. onCreate
 * builds the BillingManager with the listener below and fills in the stored purchase value.
 * onStart preloads an interstitial and wires the close and buy buttons. Billing callbacks lead to
 * a restore when billing is ready, a saved flag and success alert on unlock, or a one-time failure
 * alert on error. Closing by button or back tries a loaded interstitial after 100 ms and dismisses
 * after 200 ms, both gated by likeUsEnabled and the stored remove-ads flag.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import com.google.android.gms.ads.LoadAdError;

import app.ads.BillingManager;
import app.ads.InterstitialAdManager;

import app.flash.AppLogger;
import app.flash.AppManager;
import app.flash.SettingsStore;

import java.util.List;

public class RemoveAdsDialog extends Dialog {

    /**
     * Holds the failure alert built by showPurchaseFailed, while the success alert lives only in a
     * local variable.
     */
    public AlertDialog alertDialog;
    private final Context context;
    private final Activity activity;
    private final SettingsStore preferences = SettingsStore.getInstance();
    private AppManager appConfig = AppManager.getInstance();
    private BillingManager adController;
    /**
     * Cleared the first time a failure alert is shown, so later billing errors on this dialog
     * instance show nothing.
     */
    private boolean canShowFailure = true;
    private final BillingManager.BillingListener adListener = new BillingManager.BillingListener() {
        @Override
        public void onBillingReady() {
            // adController is null until onCreate runs, and the guard skips the restore in that
            // case.
            if (adController != null) {
                adController.onRestoreClicked();
            }
        }

        @Override
        public void onPurchasesChanged(List productId) {

        }

        @Override
        public void onRemoveAdsUnlocked() {
            showRemoveAdsSuccess();
        }

        @Override
        public void onBillingError() {
            showPurchaseFailed();
        }
    };

    public RemoveAdsDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.activity = activity;
    }

    private void onCloseClick(View view) {
        Bundle params = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("NW_RemoveAdsClose_Clk", params);
        // Both runnables are posted to the main looper, so the ad attempt at 100 ms runs before
        // the dismiss at 200 ms.
        new Handler(Looper.getMainLooper()).postDelayed(this::showPendingAd, 100);
        new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, 200);
    }

    private void onRemoveAdsClick(View view) {
        Bundle params = new Bundle();
        FirebaseAnalytics.getInstance(context).logEvent("NW_RemoveAdsYES_Clk", params);
        // When offline no purchase is started, and an offline notice is shown instead.
        if (AppManager.isNetworkConnected(context)) {
            // adController is set in onCreate, which runs before onStart attaches this listener.
            adController.onRemoveAdsClicked();
        } else {
            appConfig.showInterstitial(context);
        }
    }

    private void onFailureOkClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The failure alert is cancelled first, and the ad is tried 200 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(this::showPendingAd, 200);
    }

    private void showInterstitial() {
        // Only preloads. The listener callbacks are empty and a load starts only when no
        // interstitial is loaded yet, while showing happens in showPendingAd.
        if (appConfig.likeUsEnabled && !preferences.isRemoveAds(context)) {
            InterstitialAdManager ad =InterstitialAdManager.getInstance();
            ad.setInterstitialListener(new InterstitialAdManager.InterstitialListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailed(LoadAdError error) {

                }

                @Override
                public void onAdClosed() {

                }
            });
            if (!ad.isInterstitialLoaded())
                ad.initInterstitial(context,activity);
        }
    }

    private void showPurchaseFailed() {
        try {
            if (canShowFailure) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
                builder.setTitle(context.getResources().getString(R.string.txtFailedHeader));
                builder.setMessage(context.getResources().getString(R.string.txtPurchaseFailed));
                builder.setPositiveButton(context.getResources().getString(R.string.txtOKBtn), (dialog, which) -> onFailureOkClick(dialog, which));
                alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                // The flag is cleared only when the alert is actually shown. If the activity is
                // finishing, no alert appears, the flag stays true, and this dialog is still
                // dismissed.
                if (!activity.isFinishing()) {
                    canShowFailure = false;
                    alertDialog.show();
                }
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSuccessOkClick(DialogInterface dialog, int which) {
        dismiss();
    }

    private void showRemoveAdsSuccess() {
        try {
            // The flag is stored before the alert is built, so it persists even if building or
            // showing the alert throws into the catch below.
            preferences.setRemoveAds(context, true);
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
            builder.setTitle(context.getResources().getString(R.string.txtRemoveAdsHdr));
            builder.setMessage(context.getResources().getString(R.string.txtRemoveAdsDesc));
            builder.setPositiveButton(context.getResources().getString(R.string.ok), (dialog, which) -> onSuccessOkClick(dialog, which));
            Dialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            // This dialog closes while the success alert stays open, and that alert's OK button
            // calls dismiss on this dialog again.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPendingAd() {
        // appConfig is not final, so it is restored from the singleton if it was nulled.
        if (appConfig == null) {
            appConfig = AppManager.getInstance();
        }
        InterstitialAdManager ad = InterstitialAdManager.getInstance();
        if (appConfig.likeUsEnabled && !preferences.isRemoveAds(context)) {
            if (ad.isInterstitialLoaded()) {
                // likeUsEnabled is cleared before showing, so this path shows at most one
                // interstitial until something sets the flag true again.
                appConfig.likeUsEnabled = false;
                ad.showInterstitial(context, activity);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same timing as the close button, trying the ad first and dismissing second.
        new Handler(Looper.getMainLooper()).postDelayed(this::showPendingAd, 100);
        new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(context);
        setContentView(R.layout.dialog_remove_ads);

        // A new BillingManager is created on each onCreate, sharing the single adListener.
        adController = new BillingManager(activity, adListener);
        TextView noAdsAllTimeTextView = findViewById(R.id.noAdsAllTimeTextView);
        noAdsAllTimeTextView.setText(preferences.getPurchaseValue(context));
        AppLogger.logScreenName("RemoveAdsDialog");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A preload is attempted on every start, so an interstitial may be ready by the time the
        // dialog closes.
        showInterstitial();
        findViewById(R.id.closeImageView).setOnClickListener(this::onCloseClick);
        findViewById(R.id.removeAdsNowConstraintLayout).setOnClickListener(this::onRemoveAdsClick);
    }
}
