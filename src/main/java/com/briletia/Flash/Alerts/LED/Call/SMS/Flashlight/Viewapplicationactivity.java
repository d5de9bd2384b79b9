/*
 * Shows the flash-alert setting of one app chosen on another screen, and lets the user switch it
 * on or off and pick its flash pattern. initViews reads the list position from preferences, takes
 * the entry from one of four AppState lists by mode and filter flag, and fills in the icon, name
 * and package name. That package name is then the key for every ContactAssignDb rule lookup.
 * Turning alerts on with no stored rule checks notification listener access, then either inserts a
 * default rule and opens PatternDialog or asks for access. The first onStart builds the views, and
 * later starts after a pause reuse them.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.briletia.Flash.Alerts.LED.Call.SMS.service.NLService;
import com.briletia.Flash.Alerts.LED.Call.SMS.templetes.AppState;

import flash.alerts.led.call.sms.app.core.dialogs.PatternDialog;
import flash.alerts.led.call.sms.app.core.db.ContactAssignDb;
import flash.alerts.led.call.sms.app.core.db.NotiRule;
import flash.alerts.led.call.sms.app.core.model.AppEntry;

/**
 * Routes clicks on the pattern row and back button, and touches on the switch row, through one
 * onClick and one onTouch by view id. Both rely on onCreate having created ruleDb and on initViews
 * having set appPackageName and notificationSwitch.
 */
@SuppressWarnings("deprecation")
public class Viewapplicationactivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Null while no pattern dialog is open. Each dismiss listener resets it to null and each open
     * checks for null first, so a second tap cannot stack a second dialog over the first.
     */
    private PatternDialog patterndialog;
    /**
     * Shared singleton whose preferences, editor, app lists and flags such as viewAppActive and
     * skipClickSound are read and written here, so changes made here are visible to the other
     * screens.
     */
    private final AppState appstate = AppState.getInstance();
    /**
     * Created once in onCreate; every query, insert and status update on it in this class is
     * followed by close().
     */
    private ContactAssignDb ruleDb = null;
    private ImageView backButton;
    private TextView appNameText;
    /**
     * Set true in the pattern flows only when a stored rule for appPackageName exists, and reset
     * by each onStart. While it stays false, the flows insert a default rule before opening the
     * dialog.
     */
    private Boolean patternDialogStarted = false;

    /**
     * This field is static, so it outlives this instance. Each initViews call replaces it with this
     * screen's view.
     */
    public static TextView txt_selected_paturen_noti;
    /**
     * Package name of the shown app, set in initViews from the selected list entry and used as the
     * key of every rule lookup. It stays unset when no mode is active or the read throws.
     */
    public String appPackageName;
    private SwitchCompat notificationSwitch;
    /**
     * Last rule read or built by the pattern flows; a new default rule replaces it before
     * insertRule.
     */
    private NotiRule notiRule;
    /**
     * True from onPause until the next onStart, which uses it to skip initViews; onCreate also
     * clears it.
     */
    private Boolean paused = false;
    /**
     * Set when a pattern flow inserted a default rule from this screen. Together with
     * appstate.newEntryPending, it makes onStart after a pause insert another rule for the same
     * package.
     */
    private Boolean ruleCreatedHere = false;
    /**
     * Holds the most recent access dialog so onPause and the switch paths can dismiss it before
     * another is shown.
     */
    private AlertDialog accessDialog;

    /**
     * switchOn mirrors the switch for onTouch, which flips this flag itself rather than reading the
     * switch.
     */
    boolean switchOn = false;

    /**
     * Converts dp to pixels with the system display density, so it needs no Context. At densityDpi
     * 480 the factor is 3, so 24 dp becomes 72 px, and Math.round picks the nearest whole pixel.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160.0f));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize runs before setLanguage and the layout, so the singleton has a context and
        // the chosen locale applies to the inflated strings. The language key defaults to "en".
        appstate.initialize(getApplicationContext());
        appstate.setLanguage(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("language", "en"), getApplicationContext());
        setContentView(R.layout.viewapplication);
        // initDisplay follows setContentView; initViews later takes screenWidth, screenHeight and
        // screenDensity from AppState for all its sizes.
        appstate.initDisplay();

        paused = false;
        ruleCreatedHere = false;
        // Marks this screen as active in the shared state. Both back paths and each redirect to
        // FlashMainActivity set it false again.
        appstate.viewAppActive = true;
        ruleDb = new ContactAssignDb(this);
        // Loads preferences only when none are loaded yet; onStart and onResume reload them on
        // every run anyway.
        if (appstate.preferences == null) appstate.loadPreferences(getApplicationContext());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the all-apps filter flag when the screen is destroyed, so a later open reads the
        // unfiltered list unless the flag is set again. MsgAppsFil is not touched here.
        if (Viewapplicationactivity.this.appstate.preferences.getBoolean("AllAppsFil", false)) {
            Viewapplicationactivity.this.appstate.editor.putBoolean("AllAppsFil", false);
            Viewapplicationactivity.this.appstate.editor.apply();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting paused makes the next onStart keep the current views instead of rebuilding them.
        paused = true;
        // Both dialogs are closed and any playing media is stopped whenever the screen leaves the
        // foreground.
        if (accessDialog != null && accessDialog.isShowing())
            accessDialog.dismiss();
        if (patterndialog != null && patterndialog.isShowing()) patterndialog.closeDialog();
        if (appstate.mediaPlayer != null) appstate.stopMediaPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads preferences, then records that the app is in the foreground by writing
        // isappBackground false and resetting Backgoundtime to "00:00".
        appstate.loadPreferences(getApplicationContext());
        appstate.editor.putBoolean("isappBackground", false);
        appstate.editor.putString("Backgoundtime", "00:00");
        appstate.editor.apply();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Looks up the platform status bar height. An identifier of 0 means it was not found,
            // which leaves the size at 0, so no margin change follows.
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int dimensionPixelSize = identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
            // The back button is moved only when the status bar is taller than 24 dp. At 480 dpi
            // the limit is 72 px, so a 96 px bar gives a top margin of 96 px plus _12sdp and a
            // left margin of _10sdp.
            if (dimensionPixelSize > dpToPx(24.0f)) {
                // backButton is non-null here because onStart always precedes onResume, and the
                // first onStart ran initViews and setupBackButton.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.backButton.getLayoutParams();
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._10sdp), (int) (dimensionPixelSize + getResources().getDimension(R.dimen._12sdp)), 0, 0);
                backButton.setLayoutParams(layoutParams);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onStart() {
        super.onStart();
        // Reloaded on each start so values changed on other screens are seen before any view reads
        // them.
        appstate.loadPreferences(getApplicationContext());

        // Listeners are set on every start, before the paused check, so they are bound even on a
        // start that skips initViews.
        findViewById(R.id.rel_smsnoti).setOnTouchListener(this);
        findViewById(R.id.rel_notipattern).setOnClickListener(this);

        appstate.setLanguage(appstate.preferences.getString("language", "en"), getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.statuscolor));
        }
        // pendingRefresh is only cleared here; nothing on this screen acts on it.
        if (appstate.pendingRefresh) {
            appstate.pendingRefresh = false;
        }
        // Resetting these means a pattern chosen in an earlier dialog is not carried into the next
        // one; the flows set selectedPattern again from the stored rule.
        patternDialogStarted = false;
        appstate.selectedPattern = "";
        // On Marshmallow and later, where runtime permissions exist, this registers the activity
        // as current. It then starts FlashMainActivity when any of the contacts, phone state or
        // camera permissions is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            appstate.currentActivity = this;
            appstate.registerActivity(this);
            appstate.appContext = getApplicationContext();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) !=
                    PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                if (appstate.pendingAction != null) appstate.pendingAction = null;
                appstate.viewAppActive = false;
                startActivity(new Intent(this, FlashMainActivity.class));
                overridePendingTransition(0, 0);
            }
        }
        // paused is set only by onPause, so a start after a pause skips initViews and keeps the
        // views and listeners built earlier. Only the first onStart of this instance builds them.
        if (paused) {
            // After a pause, a rule is inserted only if this screen inserted a default rule
            // earlier and appstate.newEntryPending is still set. It gets mode nooftimes, pattern
            // none, status "true" and the shown name and package.
            if (appstate.newEntryPending && ruleCreatedHere) {
                notiRule = new NotiRule();
                notiRule.setId(0);
                notiRule.setAppName(appNameText.getText().toString());
                notiRule.setPackageName(appPackageName);
                notiRule.setMode(getResources().getString(R.string.nooftimes));
                notiRule.setPattern(getApplicationContext().getResources().getString(R.string.none));
                notiRule.setStatus("true");
                ruleDb.insertRule(notiRule);
                ruleDb.close();
            }
            paused = false;
        } else {
            initViews();
        }


    }

    /**
     * Builds the screen for the chosen app, reading the list entry three times by the same rule.
     * allAppsMode picks allApps or filteredAllApps by AllAppsFil; messageAppsMode picks
     * messageApps or filteredMessageApps by MsgAppsFil. The index is CLICKAPPPOSITION, default 0.
     * Each read sits in its own try, so an out-of-range position or an uninstalled package starts
     * FlashMainActivity while the code below still runs.
     */
    private void initViews() {

        int screen_width = appstate.screenWidth;
        int screen_height = appstate.screenHeight;
        float screen_density = appstate.screenDensity;
        int viewPosition = appstate.preferences.getInt("CLICKAPPPOSITION", 0);
        setupBackButton();

        RelativeLayout header = findViewById(R.id.relative_header_viweapp);
        // Header height keeps a 380/1136 share of the screen height using integer division: a 1920
        // px screen gives 729600 / 1136 = 642 px.
        int headerHeight = (screen_height * 380) / 1136;
        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) header.getLayoutParams();
        headerParams.height = headerHeight;
        header.setLayoutParams(headerParams);

        ImageView appIcon = findViewById(R.id.img_viewappimage);
        // The icon's layout params are read and set back unchanged.
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) appIcon.getLayoutParams();
        appIcon.setLayoutParams(iconParams);
        try {
            // Each mode also sets the three tab flags so only the matching tab is selected.
            // getApplicationIcon throws when the package is not installed, which lands in the
            // catch below.
            if (appstate.allAppsMode) {
                appstate.contactsTabSelected = false;
                appstate.messageAppsTabSelected = false;
                appstate.allAppsTabSelected = true;
                if (appstate.preferences.getBoolean("AllAppsFil", false))
                    appIcon.setImageDrawable(getPackageManager().getApplicationIcon(((AppEntry) appstate.filteredAllApps.get(viewPosition)).packageName));
                else
                    appIcon.setImageDrawable(getPackageManager().getApplicationIcon(((AppEntry) appstate.allApps.get(viewPosition)).packageName));
            } else if (appstate.messageAppsMode) {
                appstate.contactsTabSelected = false;
                appstate.messageAppsTabSelected = true;
                appstate.allAppsTabSelected = false;
                if (appstate.preferences.getBoolean("MsgAppsFil", false))
                    appIcon.setImageDrawable(getPackageManager().getApplicationIcon(appstate.filteredMessageApps.get(viewPosition).packageName));
                else
                    appIcon.setImageDrawable(getPackageManager().getApplicationIcon(appstate.messageApps.get(viewPosition).packageName));
            } else {
                // With neither mode set there is no list to read, so the user goes back to
                // FlashMainActivity and appPackageName stays unset.
                if (appstate.pendingAction != null) appstate.pendingAction = null;
                appstate.viewAppActive = false;
                startActivity(new Intent(this, FlashMainActivity.class));
                overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            appstate.viewAppActive = false;
            startActivity(new Intent(this, FlashMainActivity.class));
            overridePendingTransition(0, 0);
        }
        appNameText = findViewById(R.id.txtappname);
        RelativeLayout.LayoutParams appNameParams = (RelativeLayout.LayoutParams) appNameText.getLayoutParams();
        // The name gets a top margin of 20/1136 of the screen height: 1920 px gives 33 px.
        appNameParams.setMargins(0, (screen_height * 20) / 1136, 0, 0);
        appNameText.setLayoutParams(appNameParams);
        // Text sizes scale by screenDensity / 320, with a smaller base on tablets. With
        // screenDensity 480, a phone gets 18 × 480 / 320 = 27 and a tablet 12 × 480 / 320 = 18, in
        // sp as setTextSize(float) takes.
        if (appstate.isTablet(Viewapplicationactivity.this))
            appNameText.setTextSize((screen_density * 12f) / 320f);
        else appNameText.setTextSize((screen_density * 18f) / 320f);
        try {
            // With neither mode set, this try sets no text.
            if (appstate.allAppsMode) {
                if (appstate.preferences.getBoolean("AllAppsFil", false))
                    appNameText.setText(((AppEntry) appstate.filteredAllApps.get(viewPosition)).name);
                else appNameText.setText(((AppEntry) appstate.allApps.get(viewPosition)).name);
            } else if (appstate.messageAppsMode) {
                if (appstate.preferences.getBoolean("MsgAppsFil", false))
                    appNameText.setText(appstate.filteredMessageApps.get(viewPosition).name);
                else appNameText.setText(appstate.messageApps.get(viewPosition).name);
            }
        } catch (Exception e) {
            appstate.viewAppActive = false;
            startActivity(new Intent(this, FlashMainActivity.class));
            overridePendingTransition(0, 0);
        }
        try {
            if (appstate.allAppsMode) {
                if (appstate.preferences.getBoolean("AllAppsFil", false))
                    appPackageName = ((AppEntry) appstate.filteredAllApps.get(viewPosition)).packageName;
                else appPackageName = ((AppEntry) appstate.allApps.get(viewPosition)).packageName;
            } else if (appstate.messageAppsMode) {
                if (appstate.preferences.getBoolean("MsgAppsFil", false))
                    appPackageName = appstate.filteredMessageApps.get(viewPosition).packageName;
                else appPackageName = appstate.messageApps.get(viewPosition).packageName;
            }
            // The listener service is started on KitKat and later; older versions go back to
            // FlashMainActivity instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                startService(new Intent(this, NLService.class));
            } else {
                appstate.viewAppActive = false;
                startActivity(new Intent(this, FlashMainActivity.class));
                overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            appstate.viewAppActive = false;
            startActivity(new Intent(this, FlashMainActivity.class));
            overridePendingTransition(0, 0);
        }
        TextView notiText = findViewById(R.id.txt_viewnoti_text);
        if (appstate.isTablet(Viewapplicationactivity.this))
            notiText.setTextSize((screen_density * 10.0f) / 320f);
        else notiText.setTextSize((screen_density * 14.0f) / 320f);
        notiText.setText(R.string.noti1);

        notificationSwitch = findViewById(R.id.chk_noti);
        RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) notificationSwitch.getLayoutParams();
        // The right margin is 10/640 of the screen width: 1080 px gives 10800 / 640 = 16 px.
        switchParams.setMargins(0, 0, (screen_width * 10) / 640, 0);
        notificationSwitch.setLayoutParams(switchParams);
        // The switch starts checked only for a stored rule whose status equals "true" ignoring
        // case, so "TRUE" counts and a missing rule shows off.
        NotiRule savedRule = ruleDb.getRuleByPackage(appPackageName);
        ruleDb.close();
        boolean alertstatus;
        if (savedRule != null && savedRule.getStatus().equalsIgnoreCase("true")) alertstatus = true;
        else alertstatus = false;
        notificationSwitch.setChecked(alertstatus);
        // Also fires for programmatic setChecked calls from onTouch and the dismiss listeners,
        // whenever the state actually changes. With a stored rule it writes the new status. With
        // none, only turning on does anything. Unchecking after a refused access check re-enters
        // here with false and a null rule, so nothing more happens.
        notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            switchOn = isChecked;
            NotiRule rule = ruleDb.getRuleByPackage(appPackageName);
            ruleDb.close();
            if (rule != null) {
                if (isChecked) {
                    // skipClickSound is consumed once: when set, the sound is skipped and the flag
                    // cleared, so the next toggle plays it again.
                    if (!appstate.skipClickSound) appstate.playClickSound();
                    else appstate.skipClickSound = false;
                    ruleDb.updateStatus(rule, "true");
                    ruleDb.close();
                } else {
                    if (!appstate.skipClickSound) appstate.playClickSound();
                    else appstate.skipClickSound = false;
                    ruleDb.updateStatus(rule, "false");
                    ruleDb.close();
                }
            } else {
                if (isChecked) {
                    // enableSmsNotification checks access again and, since no rule exists yet,
                    // inserts the default rule and opens the pattern dialog.
                    if (isNotificationAccessEnabled()) enableSmsNotification();
                    else {
                        notificationSwitch.setChecked(false);
                        // Any open access dialog is dismissed first so only one stays on screen.
                        if (accessDialog != null && accessDialog.isShowing())
                            accessDialog.dismiss();
                        showNotificationAccessDialog();
                    }
                }
            }
        });
        TextView patternText = findViewById(R.id.txt_viewpatnotitext);
        if (appstate.isTablet(Viewapplicationactivity.this))
            patternText.setTextSize((screen_density * 10.0f) / 320f);
        else patternText.setTextSize((screen_density * 15.0f) / 320f);
        txt_selected_paturen_noti = findViewById(R.id.txt_selected_paturn_noti);
        if (appstate.isTablet(Viewapplicationactivity.this))
            txt_selected_paturen_noti.setTextSize((screen_density * 9.0f) / 320f);
        else txt_selected_paturen_noti.setTextSize((screen_density * 12.0f) / 320f);

        // The pattern label comes from the stored rule, cut to 15 characters; with no rule it
        // shows the none string.
        NotiRule patternRule = ruleDb.getRuleByPackage(appPackageName);
        ruleDb.close();
        if (patternRule != null)
            txt_selected_paturen_noti.setText(ellipsize(patternRule.getPattern(), 15));
        else
            txt_selected_paturen_noti.setText(getApplicationContext().getResources().getString(R.string.none));


    }

    /**
     * Returns the text unchanged up to maxLength characters, otherwise its first maxLength
     * characters plus "...". For example, "Double Flash Slow Blink" with 15 gives "Double Flash
     * Sl...". A null input throws NullPointerException at length().
     */
    public String ellipsize(String input, int maxLength) {
        if (input.length() <= maxLength) {
            return input;
        }
        return input.substring(0, Math.min(input.length(), maxLength)) + "...";
    }


    /**
     * Runs only above KitKat. When the secure setting enabled_notification_listeners is null or
     * lacks this app's package name, it shows a non-cancelable dialog that only its buttons can
     * close. When the setting contains the package name, it shows a toast instead. The
     * package-name test matches any listener component of this app, while
     * isNotificationAccessEnabled looks for the NLService component.
     */
    public void showNotificationAccessDialog() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            String notiListenerStrings = Settings.Secure.getString(getApplicationContext().getContentResolver(), "enabled_notification_listeners");
            if (notiListenerStrings == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Viewapplicationactivity.this);
                builder.setTitle(Html.fromHtml("<font color='#000000'>" + getApplicationContext().getResources().getString(R.string.acs_title) + "</font>"));
                // Title and message are wrapped in black font tags via Html.fromHtml. The positive
                // button opens listener settings; the negative one records alerts as off.
                builder.setMessage(Html.fromHtml("<font color='#000000'>" + getApplicationContext().getResources().getString(R.string.acs_msg) + "</font>")).setCancelable(false).setPositiveButton(getApplicationContext().getResources().getString(R.string.acs_pbtn), this::openNotificationSettings).setNegativeButton(getApplicationContext().getResources().getString(R.string.not_now), this::cancelNotificationAccess);
                accessDialog = builder.create();
                accessDialog.show();
            } else {
                if (notiListenerStrings.contains(getApplicationContext().getPackageName())) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.acs_toast), Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Viewapplicationactivity.this);
                    builder.setTitle(Html.fromHtml("<font color='#000000'>" + getApplicationContext().getResources().getString(R.string.acs_title) + "</font>"));
                    // Same text as the dialog above, bound to the second pair of button handlers,
                    // which act the same way.
                    builder.setMessage(Html.fromHtml("<font color='#000000'>" + getApplicationContext().getResources().getString(R.string.acs_msg) + "</font>")).setCancelable(false).setPositiveButton(getApplicationContext().getResources().getString(R.string.acs_pbtn), this::enableNotificationAccess).setNegativeButton(getApplicationContext().getResources().getString(R.string.not_now), this::declineNotificationAccess);
                    accessDialog = builder.create();
                    accessDialog.show();
                }
            }
        }
    }

    /**
     * Negative button: closes the dialog and records notification alerts as off in AppState and in
     * preferences.
     */
    private void cancelNotificationAccess(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.appstate.notificationAlertsEnabled = false;
        this.appstate.editor.putBoolean("isNotificationAlerts", false);
        this.appstate.editor.apply();
    }

    /**
     * Positive button: opens the system notification listener settings and records alerts as on at
     * once, before the user grants anything. isNotificationAccessEnabled overwrites the value with
     * the real state on its next call.
     */
    private void openNotificationSettings(DialogInterface dialogInterface, int i) {
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        this.appstate.notificationAlertsEnabled = true;
        this.appstate.editor.putBoolean("isNotificationAlerts", true);
        this.appstate.editor.apply();
    }

    private void enableNotificationAccess(DialogInterface dialogInterface, int i) {
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        this.appstate.notificationAlertsEnabled = true;
        this.appstate.editor.putBoolean("isNotificationAlerts", true);
        this.appstate.editor.apply();
    }

    private void declineNotificationAccess(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.appstate.notificationAlertsEnabled = false;
        this.appstate.editor.putBoolean("isNotificationAlerts", false);
        this.appstate.editor.apply();
    }


    /**
     * On KitKat and later, returns true only when the secure setting contains NLService's
     * flattened "package/class" name. On those versions each call also writes the result to
     * notificationAlertsEnabled and the isNotificationAlerts preference, so every check refreshes
     * the stored flag. Older versions return false and write nothing.
     */
    public Boolean isNotificationAccessEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ComponentName cn = new ComponentName(Viewapplicationactivity.this, NLService.class);
            String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            boolean enabled;
            if (flat == null || !flat.contains(cn.flattenToString())) {
                enabled = false;
            } else {
                enabled = true;
            }
            if (enabled) {
                this.appstate.notificationAlertsEnabled = true;
                this.appstate.editor.putBoolean("isNotificationAlerts", true);
                this.appstate.editor.apply();
                return true;
            }
            this.appstate.notificationAlertsEnabled = false;
            this.appstate.editor.putBoolean("isNotificationAlerts", false);
            this.appstate.editor.apply();
            return false;
        }
        return false;
    }

    private void setupBackButton() {
        // Sets backButton, which onResume later reads for its margin; the click goes to onClick,
        // which matches it by view id.
        backButton = findViewById(R.id.view_appback);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // When isClickAllowed(1000) returns false, the back press is ignored and the screen stays
        // open.
        if (appstate.isClickAllowed(1000)) {
            appstate.viewAppActive = false;
            appstate.playClickSound();
            if (appstate.appsAdapter != null) appstate.appsAdapter.i();
            if (appstate.messagesAdapter != null) appstate.messagesAdapter.i();
            // telephonyMode is set to 1 on devices with telephony and 0 otherwise before leaving.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
                appstate.telephonyMode = 1;
            else appstate.telephonyMode = 0;
            // Both filter flags are cleared so the next opening reads the unfiltered lists.
            appstate.editor.putBoolean("AllAppsFil", false);
            appstate.editor.putBoolean("MsgAppsFil", false);
            appstate.editor.apply();
            // finish() runs before super.onBackPressed(); either one ends this activity.
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored when isClickAllowed(800) returns false.
        if (appstate.isClickAllowed(800)) {
            switch (view.getId()) {
                case R.id.rel_notipattern:
                    if (!appstate.skipClickSound) appstate.playClickSound();
                    else appstate.skipClickSound = false;
                    // Access is checked first. Without it, the switch is unchecked and the access
                    // dialog shown, and no rule is written.
                    if (isNotificationAccessEnabled()) {
                        notiRule = ruleDb.getRuleByPackage(appPackageName);
                        ruleDb.close();
                        // An existing rule opens the dialog with its pattern preselected through
                        // appstate.selectedPattern, and newEntryPending is cleared.
                        if (notiRule != null) {
                            appstate.newEntryPending = false;
                            patternDialogStarted = true;
                            appstate.selectedPattern = notiRule.getPattern();
                            if (patterndialog == null) {
                                patterndialog = new PatternDialog(this, this, R.style.Theme_Gangully);
                                patterndialog.setCancelable(false);
                                patterndialog.show();
                                // After the dialog closes, this re-reads the rule and syncs the
                                // switch and switchOn. setChecked fires the checked-change
                                // listener only if the state differs.
                                patterndialog.setOnDismissListener(dialog -> {
                                    patterndialog = null;
                                    NotiRule rule = ruleDb.getRuleByPackage(appPackageName);
                                    ruleDb.close();
                                    boolean alertstatus;
                                    if (rule != null && rule.getStatus().equalsIgnoreCase("true"))
                                        alertstatus = true;
                                    else alertstatus = false;
                                    notificationSwitch.setChecked(alertstatus);
                                    switchOn = alertstatus;
                                });
                            }
                        }
                        // patternDialogStarted becomes true only when a rule was found above, and
                        // onStart resets it. So this branch inserts a default rule only for a
                        // package with no stored rule.
                        if (!patternDialogStarted) {
                            // The default rule has mode continuous, pattern none and status
                            // "true", and APPNAME stores the package in preferences. Setting
                            // newEntryPending and ruleCreatedHere lets onStart after a pause
                            // insert another rule.
                            appstate.patternSaved = false;
                            appstate.newEntryPending = true;
                            ruleCreatedHere = true;
                            notiRule = new NotiRule();
                            notiRule.setId(0);
                            notiRule.setAppName(appNameText.getText().toString());
                            notiRule.setPackageName(appPackageName);
                            notiRule.setMode(getResources().getString(R.string.continuous));
                            notiRule.setPattern(getApplicationContext().getResources().getString(R.string.none));
                            notiRule.setStatus("true");
                            ruleDb.insertRule(notiRule);
                            ruleDb.close();
                            appstate.editor.putString("APPNAME", appPackageName);
                            appstate.editor.apply();
                            if (patterndialog == null) {
                                patterndialog = new PatternDialog(this, this, R.style.Theme_Gangully);
                                patterndialog.setCancelable(false);
                                patterndialog.show();
                                // This dismiss listener does not set switchOn itself; the
                                // checked-change listener updates it when setChecked changes the
                                // state.
                                patterndialog.setOnDismissListener(dialog -> {
                                    patterndialog = null;
                                    NotiRule rule = ruleDb.getRuleByPackage(appPackageName);
                                    ruleDb.close();
                                    boolean alertstatus;
                                    if (rule != null && rule.getStatus().equalsIgnoreCase("true"))
                                        alertstatus = true;
                                    else alertstatus = false;
                                    notificationSwitch.setChecked(alertstatus);
                                });
                            }
                        }
                    } else {
                        notificationSwitch.setChecked(false);
                        showNotificationAccessDialog();
                    }
                    break;
                case R.id.view_appback:
                    appstate.playClickSound();
                    // leave the screen once the click feedback has had time to play
                    new Handler(Looper.myLooper()).postDelayed(() -> {
                        // Repeats onBackPressed's cleanup without calling super.onBackPressed;
                        // finish alone ends the activity.
                        appstate.viewAppActive = false;
                        if (appstate.appsAdapter != null) appstate.appsAdapter.i();
                        if (appstate.messagesAdapter != null) appstate.messagesAdapter.i();
                        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
                            appstate.telephonyMode = 1;
                        else appstate.telephonyMode = 0;
                        appstate.editor.putBoolean("AllAppsFil", false);
                        appstate.editor.putBoolean("MsgAppsFil", false);
                        appstate.editor.apply();
                        finish();
                    }, 156);
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.rel_smsnoti:
                // notificationSwitch.setChecked also fires the checked-change listener set in initViews, which
                // looks up and updates the same rule; the code below then runs only when the
                // switch already showed the new state, so the listener did not fire.
                boolean listenerFires = notificationSwitch.isChecked() == switchOn;
                // For example, with the switch unchecked and switchOn false, listenerFires is
                // true: setChecked(true) lets the listener update or create the rule, and the code
                // breaks. If the switch already shows checked while switchOn is false,
                // setChecked(true) changes nothing and runs no listener, so the code below writes
                // the status itself.
                if (switchOn) {
                    switchOn = false;
                    notificationSwitch.setChecked(false);
                } else {
                    switchOn = true;
                    notificationSwitch.setChecked(true);
                }
                if (listenerFires) break;
                // Mirrors the checked-change listener. A stored rule gets its status from
                // switchOn; with no rule, only turning on checks access and may create one.
                NotiRule rule = ruleDb.getRuleByPackage(appPackageName);
                ruleDb.close();
                if (rule != null) {
                    if (switchOn) {
                        if (!appstate.skipClickSound) appstate.playClickSound();
                        else appstate.skipClickSound = false;
                        ruleDb.updateStatus(rule, "true");
                        ruleDb.close();
                    } else {
                        if (!appstate.skipClickSound) appstate.playClickSound();
                        else appstate.skipClickSound = false;
                        ruleDb.updateStatus(rule, "false");
                        ruleDb.close();
                    }
                } else {
                    if (switchOn) {
                        if (isNotificationAccessEnabled()) enableSmsNotification();
                        else {
                            // Unchecking here changes the switch state, so the listener runs with
                            // false and, with no rule, does nothing.
                            notificationSwitch.setChecked(false);
                            if (accessDialog != null && accessDialog.isShowing())
                                accessDialog.dismiss();
                            showNotificationAccessDialog();
                        }
                    }
                }
                break;
        }
        // Returns false for every event, so the touch is not consumed and other handling on the
        // row still runs.
        return false;
    }

    public void enableSmsNotification() {
        // This follows the same flow as the pattern row click. An existing rule opens the dialog
        // with its pattern; otherwise a default rule is inserted first. It needs initViews to have
        // run so appNameText and notificationSwitch exist.
        if (isNotificationAccessEnabled()) {
            notiRule = ruleDb.getRuleByPackage(appPackageName);
            ruleDb.close();
            if (notiRule != null) {
                appstate.newEntryPending = false;
                patternDialogStarted = true;
                appstate.selectedPattern = notiRule.getPattern();
                if (patterndialog == null) {
                    patterndialog = new PatternDialog(this, this, R.style.Theme_Gangully);
                    patterndialog.setCancelable(false);
                    patterndialog.show();
                    patterndialog.setOnDismissListener(dialog -> {
                        patterndialog = null;
                        // Only this dismiss listener also clears skipClickSound, so the next
                        // toggle plays its sound.
                        appstate.skipClickSound = false;
                        NotiRule rule = ruleDb.getRuleByPackage(appPackageName);
                        ruleDb.close();
                        boolean alertstatus;
                        if (rule != null && rule.getStatus().equalsIgnoreCase("true"))
                            alertstatus = true;
                        else alertstatus = false;
                        notificationSwitch.setChecked(alertstatus);
                        switchOn = alertstatus;
                    });
                }
            }
            // patternDialogStarted stays true after an earlier existing-rule open until the next
            // onStart, so the insert below is skipped until then.
            if (!patternDialogStarted) {
                appstate.patternSaved = false;
                appstate.newEntryPending = true;
                ruleCreatedHere = true;
                notiRule = new NotiRule();
                notiRule.setId(0);
                notiRule.setAppName(appNameText.getText().toString());
                notiRule.setPackageName(appPackageName);
                notiRule.setMode(getResources().getString(R.string.continuous));
                notiRule.setPattern(getApplicationContext().getResources().getString(R.string.none));
                notiRule.setStatus("true");
                ruleDb.insertRule(notiRule);
                ruleDb.close();
                appstate.editor.putString("APPNAME", appPackageName);
                appstate.editor.apply();
                if (patterndialog == null) {
                    patterndialog = new PatternDialog(this, this, R.style.Theme_Gangully);
                    patterndialog.setCancelable(false);
                    patterndialog.show();
                    patterndialog.setOnDismissListener(dialog -> {
                        patterndialog = null;
                        NotiRule rule = ruleDb.getRuleByPackage(appPackageName);
                        ruleDb.close();
                        boolean alertstatus;
                        if (rule != null && rule.getStatus().equalsIgnoreCase("true"))
                            alertstatus = true;
                        else alertstatus = false;
                        notificationSwitch.setChecked(alertstatus);
                        switchOn = alertstatus;
                    });
                }
            }
        } else {
            // Turning the switch off fires the listener with false; then the access dialog is
            // shown.
            notificationSwitch.setChecked(false);
            showNotificationAccessDialog();
        }
    }

}
