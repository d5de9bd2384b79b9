/*
 * Shows the personal-data request notice after applying the app locale and logging the screen
 * name; its OK label only dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.flash.AppLogger;
import app.flash.AppManager;

public class PersonalDataDialog extends Dialog {
    private final Context hostContext;


    public PersonalDataDialog(Context hostContext, int theme) {
        super(hostContext, theme);
        this.hostContext = hostContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(hostContext);
        setContentView(R.layout.dialog_personal_data_request);
        AppLogger.logScreenName("PersonalDataRequestDialog");
    }

    /**
     * The OK listener is attached on each start rather than in onCreate; reattaching replaces the
     * earlier listener, so a tap still dismisses once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        findViewById(R.id.okTextView).setOnClickListener(this::onOkClicked);
    }

    private void onOkClicked(View view) {
        dismiss();
    }
}
