/*
 * Shows a confirmation dialog with a go-back control and an agree control, and records which one
 * closed it in the public agreed flag. A caller reads that flag from its dismiss listener. The
 * click handlers are attached in onStart, after onCreate has set the layout.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.flash.AppManager;
import app.flash.AppLogger;

public class IUnderstandDialog extends Dialog {
    private final Context context;
    /**
     * Stays false unless the agree control was tapped, so any other way of closing leaves it
     * false.
     */
    public boolean agreed = false;

    public IUnderstandDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void onGoBackClicked(View v) {
        agreed = false;
        dismiss();
    }

    private void onAgreeClicked(View v) {
        agreed = true;
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(context);
        setContentView(R.layout.dialog_i_understand);
        AppLogger.logScreenName("IUnderstandDialog");
    }

    @Override
    protected void onStart() {
        super.onStart();
        findViewById(R.id.goBackTextView).setOnClickListener(view -> onGoBackClicked(view));
        findViewById(R.id.agreeTextView).setOnClickListener(view -> onAgreeClicked(view));
    }
}
