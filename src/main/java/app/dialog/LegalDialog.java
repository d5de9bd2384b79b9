/*
 * Shows a legal menu with a black toolbar, links to the privacy and terms sections of an online
 * policy page, and a personal-data request entry that only some currencies see. onCreate applies
 * the locale, inflates the layout, styles the toolbar and sets that entry's visibility from the
 * stored currency. onStart then wires the three entries. Privacy and terms both go through
 * openPolicyUrl, which opens the link in an external viewer, while the data-request entry opens a
 * PersonalDataDialog on top of this one.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.flash.AppManager;
import app.flash.AppLogger;
import app.flash.SettingsStore;

import java.util.Objects;

public class LegalDialog extends Dialog {

    private final Context context;

    public LegalDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void onDataRequestClicked(View v) {
        new PersonalDataDialog(context, R.style.SmallDialog).show();
    }

    /**
     * Picks one of two anchors on the same page and starts an ACTION_VIEW intent.
     * FLAG_ACTIVITY_NEW_TASK is set because starting an activity from a Context that is not an
     * Activity requires it.
     */
    private void openPolicyUrl(boolean isPrivacy) {
        String url = isPrivacy
                ? "https://www.flashdev.example/privacy-policy.html#privacy"
                : "https://www.flashdev.example/privacy-policy.html#terms";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(context);
        setContentView(R.layout.dialog_legal);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
        toolbar.setTitle(context.getString(R.string.txtGDPR_Legal));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.ic_back_black));
        toolbar.setNavigationContentDescription(context.getResources().getString(R.string.backButtonDescription));
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
        // Scans the toolbar's children for the TextView that shows the title and gives it the
        // medium font. The loop stops at the first match, so other text children keep their font.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                Typeface font = ResourcesCompat.getFont(context, R.font.robotomedium);
                if (tv.getText().equals(toolbar.getTitle())) {
                    tv.setTypeface(font);
                    break;
                }
            }
        }
        // Tints the back icon black; requireNonNull throws if the toolbar has no navigation icon.
        DrawableCompat.setTint(Objects.requireNonNull(toolbar.getNavigationIcon()), ContextCompat.getColor(context, R.color.black));

        // The data-request row and its divider line4View are shown only when the stored currency
        // matches one of these ten codes, ignoring case. For example, "eur" shows them and "USD"
        // hides them. The currency value must not be null.
        String currency = SettingsStore.getInstance().getCurrencyValue(context);
        if (currency.equalsIgnoreCase("EUR") || currency.equalsIgnoreCase("GBP") ||
                currency.equalsIgnoreCase("BGN") || currency.equalsIgnoreCase("CZK") ||
                currency.equalsIgnoreCase("DKK") || currency.equalsIgnoreCase("HRK") ||
                currency.equalsIgnoreCase("HUF") || currency.equalsIgnoreCase("PLN") ||
                currency.equalsIgnoreCase("RON") || currency.equalsIgnoreCase("SEK")) {
            findViewById(R.id.personalDataRequestTextView).setVisibility(View.VISIBLE);
            findViewById(R.id.line4View).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.personalDataRequestTextView).setVisibility(View.GONE);
            findViewById(R.id.line4View).setVisibility(View.GONE);
        }
        AppLogger.logScreenName("LegalDialog");
    }

    @Override
    protected void onStart() {
        super.onStart();
        findViewById(R.id.privacyPolicyTextView).setOnClickListener(this::onPrivacyClicked);
        findViewById(R.id.termsOfServiceTextView).setOnClickListener(this::onTermsClicked);
        findViewById(R.id.personalDataRequestTextView).setOnClickListener(this::onDataRequestClicked);
    }

    private void onNavigationClicked(View v) {
        dismiss();
    }

    private void onPrivacyClicked(View v) {
        openPolicyUrl(true);
    }

    private void onTermsClicked(View v) {
        openPolicyUrl(false);
    }
}
