/*
 * Lets the user pick the app language from a radio list and saves it through SettingsStore. On
 * each start, the stored language becomes the selection, loadLanguages rebuilds the parallel lists
 * of codes and display names, and LanguageAdapter renders one radio button per entry. A row is
 * checked when its code equals the selection. Tapping a row only changes the in-memory selection.
 * OK stores the previous and new language, reapplies the locale and notifies the static listener
 * when the two differ, while cancel drops the choice.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.flash.AppManager;
import app.flash.AppLogger;
import app.flash.SettingsStore;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class SelectLanguageDialog extends Dialog {

    private final SettingsStore prefs = SettingsStore.getInstance();
    /**
     * Static, so every instance shares it and the last setLanguageListener call wins. onOkClicked
     * calls it without a null check when the language changes, so it must be set before OK is
     * tapped.
     */
    public static OnLanguageSelectedListener languageListener;
    private final Context context;
    /**
     * Code of the currently checked row. onStart loads it from preferences, row taps change it,
     * and OK persists it.
     */
    private String selectedLanguage;
    /**
     * languageCodes and languageNames are parallel: each index in one matches the same index in
     * the other, and the adapter relies on that.
     */
    public ArrayList<String> languageCodes;
    public ArrayList<String> languageNames;
    /**
     * Set to true on any OK tap, even when the chosen code equals the current one.
     */
    public boolean languageChanged = false;

    public SelectLanguageDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void onOkClicked(View v) {
        languageChanged = true;
        // The current language is saved as the previous one before it is overwritten, so the
        // comparison below can tell whether anything changed.
        prefs.setPreLanguage(this.context, prefs.getLanguage(this.context));
        prefs.setLanguage(this.context, selectedLanguage);

        AppManager.applyLocale(context);
        // Compares ignoring case. For example, previous "en" and new "fr" fires the listener,
        // while picking "en" again only closes the dialog.
        if (!prefs.getPreLanguage(context).equalsIgnoreCase(prefs.getLanguage(context))) {
            languageListener.onLanguageSelected();
        }
        dismiss();
    }

    /**
     * Load all the languages.
     */
    public void loadLanguages() {
        // Display names come from the language_name array by fixed index, not by list position.
        // The highest index used is 48, so the array must have at least 49 entries or the lookup
        // throws.
        String[] languageNameArray = context.getResources().getStringArray(R.array.language_name);
        Locale[] list = DateFormat.getAvailableLocales();
        ArrayList<Locale> localeList = new ArrayList<>(Arrays.asList(list));
        // Both lists are recreated on every call, so reloading from onStart does not duplicate
        // entries. Entries appear in the order of the checks below: English first, then Hindi,
        // then Arabic, and so on.
        languageCodes = new ArrayList<>();
        languageNames = new ArrayList<>();
        // Each check is a substring test on the text form of the whole available-locale list, not
        // a per-locale comparison. A code is added whenever those letters appear anywhere in that
        // text.
        if (localeList.toString().contains("en")) {
            languageCodes.add("en");
            languageNames.add(languageNameArray[0]);
        }
        if (localeList.toString().contains("hi")) {
            languageCodes.add("hi");
            languageNames.add(languageNameArray[24]);
        }
        if (localeList.toString().contains("ar")) {
            languageCodes.add("ar");
            languageNames.add(languageNameArray[23]);
        }
        if (localeList.toString().contains("af")) {
            languageCodes.add("af");
            languageNames.add(languageNameArray[25]);
        }
        if (localeList.toString().contains("am")) {
            languageCodes.add("am");
            languageNames.add(languageNameArray[26]);
        }
        if (localeList.toString().contains("my")) {
            languageCodes.add("my");
            languageNames.add(languageNameArray[27]);
        }
        if (localeList.toString().contains("bn")) {
            languageCodes.add("bn");
            languageNames.add(languageNameArray[28]);
        }
        if (localeList.toString().contains("bg")) {
            languageCodes.add("bg");
            languageNames.add(languageNameArray[29]);
        }
        if (localeList.toString().contains("ca")) {
            languageCodes.add("ca");
            languageNames.add(languageNameArray[30]);
        }
        if (localeList.toString().contains("hr")) {
            languageCodes.add("hr");
            languageNames.add(languageNameArray[31]);
        }
        if (localeList.toString().contains("zh")) {
            languageCodes.add("zh");
            languageNames.add(languageNameArray[1]);
        }
        if (localeList.toString().contains("cs")) {
            languageCodes.add("cs");
            languageNames.add(languageNameArray[2]);
        }
        if (localeList.toString().contains("da")) {
            languageCodes.add("da");
            languageNames.add(languageNameArray[3]);
        }
        if (localeList.toString().contains("nl")) {
            languageCodes.add("nl");
            languageNames.add(languageNameArray[4]);
        }
        if (localeList.toString().contains("fr")) {
            languageCodes.add("fr");
            languageNames.add(languageNameArray[5]);
        }
        if (localeList.toString().contains("fi")) {
            languageCodes.add("fi");
            languageNames.add(languageNameArray[6]);
        }
        if (localeList.toString().contains("de")) {
            languageCodes.add("de");
            languageNames.add(languageNameArray[7]);
        }
        if (localeList.toString().contains("el")) {
            languageCodes.add("el");
            languageNames.add(languageNameArray[8]);
        }
        if (localeList.toString().contains("gu")) {
            languageCodes.add("gu");
            languageNames.add(languageNameArray[47]);
        }
        if (localeList.toString().contains("hu")) {
            languageCodes.add("hu");
            languageNames.add(languageNameArray[32]);
        }
        if (localeList.toString().contains("it")) {
            languageCodes.add("it");
            languageNames.add(languageNameArray[9]);
        }
        if (localeList.toString().contains("ja")) {
            languageCodes.add("ja");
            languageNames.add(languageNameArray[11]);
        }
        if (localeList.toString().contains("kn")) {
            languageCodes.add("kn");
            languageNames.add(languageNameArray[33]);
        }
        if (localeList.toString().contains("kk")) {
            languageCodes.add("kk");
            languageNames.add(languageNameArray[34]);
        }
        if (localeList.toString().contains("ko")) {
            languageCodes.add("ko");
            languageNames.add(languageNameArray[10]);
        }
        if (localeList.toString().contains("ms")) {
            languageCodes.add("ms");
            languageNames.add(languageNameArray[22]);
        }
        if (localeList.toString().contains("ml")) {
            languageCodes.add("ml");
            languageNames.add(languageNameArray[35]);
        }
        if (localeList.toString().contains("mr")) {
            languageCodes.add("mr");
            languageNames.add(languageNameArray[48]);
        }
        if (localeList.toString().contains("ne")) {
            languageCodes.add("ne");
            languageNames.add(languageNameArray[36]);
        }
        if (localeList.toString().contains("fa")) {
            languageCodes.add("fa");
            languageNames.add(languageNameArray[45]);
        }
        if (localeList.toString().contains("pa")) {
            languageCodes.add("pa");
            languageNames.add(languageNameArray[37]);
        }
        if (localeList.toString().contains("pt")) {
            languageCodes.add("pt");
            languageNames.add(languageNameArray[12]);
        }
        if (localeList.toString().contains("ru")) {
            languageCodes.add("ru");
            languageNames.add(languageNameArray[13]);
        }
        if (localeList.toString().contains("ro")) {
            languageCodes.add("ro");
            languageNames.add(languageNameArray[14]);
        }
        if (localeList.toString().contains("sr")) {
            languageCodes.add("sr");
            languageNames.add(languageNameArray[38]);
        }
        if (localeList.toString().contains("si")) {
            languageCodes.add("si");
            languageNames.add(languageNameArray[39]);
        }
        if (localeList.toString().contains("sw")) {
            languageCodes.add("sw");
            languageNames.add(languageNameArray[40]);
        }
        if (localeList.toString().contains("sv")) {
            languageCodes.add("sv");
            languageNames.add(languageNameArray[15]);
        }
        if (localeList.toString().contains("es")) {
            languageCodes.add("es");
            languageNames.add(languageNameArray[16]);
        }
        if (localeList.toString().contains("vi")) {
            languageCodes.add("vi");
            languageNames.add(languageNameArray[17]);
        }
        if (localeList.toString().contains("tr")) {
            languageCodes.add("tr");
            languageNames.add(languageNameArray[18]);
        }
        // Norwegian is added at most once: "no" wins when present, otherwise "nn" is tried, and
        // both use the display name at index 19.
        if (localeList.toString().contains("no")) {
            languageCodes.add("no");
            languageNames.add(languageNameArray[19]);
        } else if (localeList.toString().contains("nn")) {
            languageCodes.add("nn");
            languageNames.add(languageNameArray[19]);
        }
        if (localeList.toString().contains("in")) {
            languageCodes.add("in");
            languageNames.add(languageNameArray[20]);
        }
        if (localeList.toString().contains("th")) {
            languageCodes.add("th");
            languageNames.add(languageNameArray[21]);
        }
        if (localeList.toString().contains("ta")) {
            languageCodes.add("ta");
            languageNames.add(languageNameArray[41]);
        }
        if (localeList.toString().contains("te")) {
            languageCodes.add("te");
            languageNames.add(languageNameArray[42]);
        }
        if (localeList.toString().contains("ur")) {
            languageCodes.add("ur");
            languageNames.add(languageNameArray[46]);
        }
        if (localeList.toString().contains("uk")) {
            languageCodes.add("uk");
            languageNames.add(languageNameArray[43]);
        }
        if (localeList.toString().contains("zu")) {
            languageCodes.add("zu");
            languageNames.add(languageNameArray[44]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(context);
        setContentView(R.layout.dialog_select_language);
        AppLogger.logScreenName("SelectLanguageDialog");
    }

    @Override
    protected void onStart() {
        super.onStart();

        findViewById(R.id.cancelTextView).setOnClickListener(view -> onCancelClicked(view));
        // The selection is reset from preferences on every start, so an unconfirmed tap from an
        // earlier showing is dropped. The adapter is set only after loadLanguages, because
        // getCount reads languageNames, which is null before the first load.
        selectedLanguage = prefs.getLanguage(context);
        loadLanguages();
        ListView languageListView = findViewById(R.id.languageListView);

        languageListView.setAdapter(new LanguageAdapter());
        findViewById(R.id.okTextView).setOnClickListener(this::onOkClicked);
    }

    public void setLanguageListener(OnLanguageSelectedListener listener) {
        languageListener = listener;
    }

    /**
     * Reads the dialog's languageNames, languageCodes and selectedLanguage directly; each position
     * serves as both item and id.
     */
    public class LanguageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return languageNames.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given. A recycled row has its text,
            // checked state and click listener overwritten below, so nothing from its old position
            // remains.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.language_list_adapter_item, parent, false);
            }

            RadioButton languageRadioButton = convertView.findViewById(R.id.languageRadioButton);
            languageRadioButton.setText(languageNames.get(position));

            // Only the row whose code equals selectedLanguage is checked, so the list acts as a
            // single choice even though each row has its own radio button.
            languageRadioButton.setChecked(languageCodes.get(position).equals(selectedLanguage));

            languageRadioButton.setOnClickListener(view -> onLanguageClicked(position, view));
            return convertView;
        }

        /**
         * Stores the tapped row's code and refreshes the list, so getView rechecks every visible
         * row and clears the previous one. For example, tapping index 2 of en, hi, ar selects
         * "ar".
         */
        private void onLanguageClicked(int index, View v) {
            notifyDataSetChanged();
            selectedLanguage = languageCodes.get(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Callback fired from onOkClicked only when the saved language actually changed.
     */
    public interface OnLanguageSelectedListener {
        void onLanguageSelected();
    }
}
