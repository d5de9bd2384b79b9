/*
 * Shows the terms and privacy consent as a yes/no radio pair, stores the answer with a timestamp
 * in SettingsStore, and links to the privacy and terms pages. onStart restores the saved answer
 * and then listens for changes. Yes is saved at once, while no first opens an IUnderstandDialog
 * whose agreed flag decides on dismissal whether no is kept or the choice reverts to yes. The
 * public termsAccepted flag becomes true only when the dialog was built with required set and is
 * left through the close button or back.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.flash.AppManager;
import app.flash.AppLogger;
import app.flash.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TermsAndPrivacyDialog extends Dialog {
    public boolean termsAccepted = false;
    private final SettingsStore prefs = SettingsStore.getInstance();
    private final Context context;
    private final boolean required;

    public TermsAndPrivacyDialog(Context context, int theme, boolean required) {
        super(context, theme);
        this.context = context;
        this.required = required;
    }

    private void onCloseClicked(View v) {
        acceptIfRequired();
        dismiss();
    }

    /**
     * Runs when the confirmation closes. Agreeing keeps no and records "NO " plus the time; any
     * other close checks yes again and records "YES " plus the time.
     */
    private void onUnderstandDismissed(IUnderstandDialog dialog, RadioButton radioYes, RadioButton radioNo, DialogInterface dialogInterface) {
        // The timestamp pattern is hour:minute, day/month/year and a weekday abbreviation, fixed
        // to the US locale so it does not follow the app language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy EEE", Locale.US);
        if (dialog.agreed) {
            radioNo.setChecked(true);
            prefs.setTermYesNo(context, false);
            prefs.setTermTimeStamp(context, "NO " + dateFormat.format(Calendar.getInstance().getTime()));
        } else {
            // Checking radioYes also fires the group listener, which writes the YES record again
            // through onConsentChanged.
            radioYes.setChecked(true);
            prefs.setTermYesNo(context, true);
            prefs.setTermTimeStamp(context, "YES " + dateFormat.format(Calendar.getInstance().getTime()));
        }
    }

    private void onConsentChanged(RadioButton radioYes, RadioButton radioNo, RadioGroup group, int checkedId) {
        if (checkedId == R.id.yes_radio) {
            prefs.setTermYesNo(context, true);
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy EEE", Locale.US);
            prefs.setTermTimeStamp(context, "YES " + dateFormat.format(Calendar.getInstance().getTime()));
        }

        if (checkedId == R.id.no_radio) {
            IUnderstandDialog dialog = new IUnderstandDialog(context, R.style.SmallDialog);
            dialog.show();
            // Outside taps cannot cancel the confirmation. The dismiss listener is attached right
            // after show, before any user action.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(di -> onUnderstandDismissed(dialog, radioYes, radioNo, di));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(context);
        setContentView(R.layout.dialog_terms_and_privacy);
        AppLogger.logScreenName("TermsAndPrivacyDialog");
    }

    /**
     * Any exception from starting the viewer, such as no app being able to handle the link, is
     * caught and only printed.
     */
    private void openPolicyUrl(boolean isPrivacy) {
        try {
            String url = isPrivacy
                    ? "https://www.flashdev.example/privacy-policy.html#privacy"
                    : "https://www.flashdev.example/privacy-policy.html#terms";

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTermsClicked(View v) {
        openPolicyUrl(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        findViewById(R.id.close_btn).setOnClickListener(this::onCloseClicked);

        RadioButton radioYes = findViewById(R.id.yes_radio);
        RadioButton radioNo = findViewById(R.id.no_radio);
        RadioGroup radioGroup = findViewById(R.id.selection);

        // The initial state is set before the listener is attached, so restoring it neither
        // rewrites the timestamp nor opens the confirmation.
        if (prefs.isTermYesNo(context)) {
            radioYes.setChecked(true);
        } else {
            radioNo.setChecked(true);
        }

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onConsentChanged(radioYes, radioNo, group, checkedId));

        TextView txtTerms = findViewById(R.id.txt_terms);
        txtTerms.setPaintFlags(txtTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtTerms.setOnClickListener(this::onPrivacyClicked);

        TextView txtService = findViewById(R.id.txt_service);
        txtService.setPaintFlags(txtService.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtService.setOnClickListener(this::onTermsClicked);
    }

    private void onPrivacyClicked(View v) {
        openPolicyUrl(true);
    }

    private void acceptIfRequired() {
        if (required)
            termsAccepted = true;
    }

    @Override
    public void onBackPressed() {
        acceptIfRequired();
        super.onBackPressed();
    }
}
