/*
 * Shows a dialog offering to open the store listing of another app, named by the package name
 * passed to the constructor. onCreate applies the app locale, inflates the layout and logs the
 * screen name. onStart wires the two buttons and picks the icon that matches the package. The yes
 * button tries a market: URI first and falls back to the https store page when no activity handles
 * that scheme. Both buttons end by dismissing the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.flash.AppLogger;
import app.flash.AppManager;

public class GoogleRedirectDialog extends Dialog {

    private final Context context;
    /**
     * The activity launches the store intent, while context is only used to apply the locale.
     */
    private final Activity activity;
    private final String packageName;

    public GoogleRedirectDialog(Context context, int themeResId, Activity activity, String packageName) {
        super(context, themeResId);
        this.context = context;
        this.activity = activity;
        this.packageName = packageName;
    }

    private void onLaterClick(View view) {
        dismiss();
    }

    private void onYesClick(View view) {
        try {
            // Both URIs carry the same referrer value, percent-encoded so that its inner = and &
            // stay part of one query parameter rather than splitting into new ones.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3DSA%26utm_campaign%3DFlashAlert")));
        } catch (ActivityNotFoundException anfe) {
            // Only ActivityNotFoundException from the first start reaches this fallback, and an
            // exception thrown by this second start is not caught here.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3DSA%26utm_campaign%3DFlashAlert")));
        }
        // Dismissal runs after whichever start succeeded, so the dialog closes as the store page
        // opens.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(context);
        setContentView(R.layout.dialog_google_redirect);
        AppLogger.logScreenName("GoogleRedirectDialog");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached in onStart, so they are set again each time the dialog starts,
        // and each call replaces the earlier listener.
        findViewById(R.id.laterTextView).setOnClickListener(this::onLaterClick);
        findViewById(R.id.yesTextView).setOnClickListener(this::onYesClick);
        ImageView icon = findViewById(R.id.appIconImageView);
        // A package with no matching case keeps the image the layout defines. A null packageName
        // throws NullPointerException, since a switch on a String calls hashCode.
        switch (packageName) {
            case "com.briletia.flashlight":
                icon.setImageResource(R.drawable.spotad_flashlight);
                break;
            case "com.briletia.applock.protect.lock.app":
                icon.setImageResource(R.drawable.spotad_applock);
                break;
            case "com.briletia.calculator.free.app":
                icon.setImageResource(R.drawable.spotad_calculator);
                break;
            case "com.briletia.timer.multiple.alarm.stopwatch":
                icon.setImageResource(R.drawable.spotad_stopwatch);
                break;
            case "com.briletia.sleep.timer.off.music.relax":
                icon.setImageResource(R.drawable.spotad_sleeptimer);
                break;
            case "com.briletia.qr.barcode.scanner.reader.generator":
                icon.setImageResource(R.drawable.qr_code_spotad);
                break;
            case "com.briletia.alarm.clock.smart.sleep.timer.music":
                icon.setImageResource(R.drawable.spotad_alarmclock);
                break;
            case "com.briletia.magnifyingglass":
                icon.setImageResource(R.drawable.spotad_magnifying_glass);
                break;
            case "com.briletia.mirror":
                icon.setImageResource(R.drawable.spotad_mirror);
                break;
        }
    }
}
