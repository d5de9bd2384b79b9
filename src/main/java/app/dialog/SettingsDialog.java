/*
 * Shows the settings screen as a dialog and turns each row tap into a new child dialog. Each child
 * gets the host context and, where its constructor takes one, the host activity. onCreate applies
 * the app locale before inflating, so the layout's strings come out in the chosen language. It
 * then wires the toolbar back button and the four rows, and logs the screen name. Child dialogs
 * open on top of this one, which stays open until back is pressed.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.flash.AppLogger;
import app.flash.AppManager;

/**
 * Full-screen settings list opened from the main menu. Each row opens one dialog: language, usage
 * tips, legal and more apps.
 */
public class SettingsDialog extends Dialog {
    private final Context hostContext;
    /**
     * Kept next to the context because the usage tips and more apps dialogs take an activity as
     * well.
     */
    private final Activity hostActivity;

    public SettingsDialog(Context hostContext, Activity hostActivity, int theme) {
        super(hostContext, theme);
        this.hostContext = hostContext;
        this.hostActivity = hostActivity;
    }

    private void onBackClicked(View view) {
        dismiss();
    }

    private void onLanguageClicked(View view) {
        // Only the language dialog uses the small style. Every tap builds a fresh dialog, so
        // repeated taps open more than one copy.
        new SelectLanguageDialog(hostContext, R.style.SmallDialog).show();
    }

    private void onUsageTipsClicked(View view) {
        new UsageTipsDialog(hostContext, hostActivity, R.style.FullScreenDialog).show();
    }

    private void onLegalClicked(View view) {
        new LegalDialog(hostContext, R.style.FullScreenDialog).show();
    }

    private void onMoreAppsClicked(View view) {
        new MoreAppsDialog(hostContext, hostActivity, R.style.FullScreenDialog).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(hostContext);
        setContentView(R.layout.dialog_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Back dismisses only this dialog; dialogs opened from it are separate windows and stay
        // open.
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        findViewById(R.id.languageTextView).setOnClickListener(this::onLanguageClicked);
        findViewById(R.id.usageTipsTextView).setOnClickListener(this::onUsageTipsClicked);
        findViewById(R.id.legalTextView).setOnClickListener(this::onLegalClicked);
        findViewById(R.id.moreAppsTextView).setOnClickListener(this::onMoreAppsClicked);
        AppLogger.logScreenName("SettingsDialog");
    }
}
