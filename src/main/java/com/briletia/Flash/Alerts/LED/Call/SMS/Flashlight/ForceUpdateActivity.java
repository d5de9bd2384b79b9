/*
 * Shows a blocking update prompt whose install button opens this app's store listing. Back presses
 * are ignored. When a custom update is required the close button never appears; otherwise it
 * appears after four seconds and finishes the screen.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.flash.AppManager;
import app.flash.SettingsStore;

public class ForceUpdateActivity extends AppCompatActivity {

    private final AppManager appManager = AppManager.getInstance();
    private final SettingsStore prefs = SettingsStore.getInstance();

    private ImageButton closeButton;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs on the main-looper handler, and any exception from the view is printed.
     */
    private final Runnable showCloseButtonTask = new Runnable() {
        @Override
        public void run() {
            try {
                closeButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Back press is ignored on this screen
        }
    };

    private void onCloseClicked(View v) {
        // Clears the shared permissionsRequested flag before leaving.
        AppManager.permissionsRequested = false;
        finish();
    }

    private void onInstallClicked(View v) {
        // Opens the store 150 ms after the tap.
        new Handler().postDelayed(this::openPlayStore, 150);
    }

    private void openPlayStore() {
        Intent storeIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + appManager.activity.getPackageName())
        );
        storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appManager.context.startActivity(storeIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appManager.context = this;
        appManager.activity = this;
        AppManager.applyFontScale(this);
        AppManager.applyLocale(appManager.context);
        setContentView(R.layout.dialog_forceupdate);

        getOnBackPressedDispatcher().addCallback(backCallback);

        closeButton = findViewById(R.id.closebtn);
        // When a custom update is required, the close button stays hidden and gets no click
        // listener, so the screen offers no way to close it.
        if (prefs.isCustomUpdateRequired(appManager.context)) {
             closeButton.setVisibility(View.GONE);
        }
        else {
            closeButton.setVisibility(View.GONE);
            // Otherwise the button shows after 4000 ms.
            handler.postDelayed(showCloseButtonTask, 4000);

            closeButton.setOnClickListener(this::onCloseClicked);
        }


        findViewById(R.id.btn_install).setOnClickListener(this::onInstallClicked);
    }
}
