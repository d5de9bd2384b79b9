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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.briletia.Flash.Alerts.LED.Call.SMS.service.NLService;
import com.briletia.Flash.Alerts.LED.Call.SMS.templetes.AppState;

import flash.alerts.led.call.sms.app.core.dialogs.PatternDialog;
import flash.alerts.led.call.sms.app.core.db.ContactAssignDb;
import flash.alerts.led.call.sms.app.core.db.NotiRule;
import flash.alerts.led.call.sms.app.core.model.AppEntry;

@SuppressWarnings("deprecation")
public class Viewapplicationactivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    private PatternDialog patterndialog;
    private final AppState appstate = AppState.getInstance();
    private ContactAssignDb notirul_db = null;
    private ImageView img_back;
    private TextView appname_txt;
    private Boolean Paterndialog_started = false;

    /**
     * This field is static, so it outlives this instance. Each iniVies call replaces it with this
     * screen's view.
     */
    public static TextView txt_selected_paturen_noti;
    public String appname_strng;
    private SwitchCompat chk_noti;
    private NotiRule notiRunObj;
    private Boolean paussedtrue = false;
    private Boolean creatingdb_enty_trueorfalese = false;
    private AlertDialog notificaccess_alert;

    /**
     * bl_true mirrors the switch for onTouch, which flips this flag itself rather than reading the
     * switch.
     */
    boolean bl_true = false;

    /**
     * This uses the system display density, not this activity's configuration. For example,
     * densityDpi 480 gives 480/160 = 3.0, so 24dp becomes 72px.
     */
    public static int dpToPx(float f) {
        return Math.round(f * (Resources.getSystem().getDisplayMetrics().densityDpi / 160.0f));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView inflates the layout, and onStart applies
        // it again.
        appstate.initialize(getApplicationContext());
        appstate.setLanguage(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("language", "en"), getApplicationContext());
        setContentView(R.layout.viewapplication);
        appstate.initDisplay();

        paussedtrue = false;
        creatingdb_enty_trueorfalese = false;
        appstate.viewAppActive = true;
        notirul_db = new ContactAssignDb(this);
        // onDestroy reads appstate.preferences, so preferences must be loaded here at the latest.
        if (appstate.preferences == null) appstate.loadPreferences(getApplicationContext());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AllAppsFil is written only when it is set, so leaving the screen always ends with the
        // all-apps filter off.
        if (Viewapplicationactivity.this.appstate.preferences.getBoolean("AllAppsFil", false)) {
            Viewapplicationactivity.this.appstate.editor.putBoolean("AllAppsFil", false);
            Viewapplicationactivity.this.appstate.editor.apply();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This marks the pause so the next onStart keeps the existing views instead of rebuilding
        // them.
        paussedtrue = true;
        // Open dialogs and the media player are closed whenever the screen leaves the foreground.
        if (notificaccess_alert != null && notificaccess_alert.isShowing())
            notificaccess_alert.dismiss();
        if (patterndialog != null && patterndialog.isShowing()) patterndialog.closeDialog();
        if (appstate.mediaPlayer != null) appstate.stopMediaPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are reloaded on every resume. Then isappBackground is reset to false and
        // Backgoundtime to "00:00".
        appstate.loadPreferences(getApplicationContext());
        appstate.editor.putBoolean("isappBackground", false);
        appstate.editor.putString("Backgoundtime", "00:00");
        appstate.editor.apply();
        if (Build.VERSION.SDK_INT >= 23) {
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int dimensionPixelSize = identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
            // Only a status bar taller than 24dp moves the back button. The top margin becomes bar
            // height plus _12sdp, and the left margin is _10sdp.
            if (dimensionPixelSize > dpToPx(24.0f)) {
                // img_back is non-null here because onStart always precedes onResume, and the
                // first onStart ran iniVies and setheads_date.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.img_back.getLayoutParams();
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._10sdp), (int) (((float) dimensionPixelSize) + getResources().getDimension(R.dimen._12sdp)), 0, 0);
                img_back.setLayoutParams(layoutParams);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onStart() {
        super.onStart();
        appstate.loadPreferences(getApplicationContext());

        RelativeLayout deneke_laout = findViewById(R.id.rel_smsnoti);
        deneke_laout.setOnTouchListener(this);
        RelativeLayout pattern_layout = findViewById(R.id.rel_notipattern);
        pattern_layout.setOnClickListener(this);

        appstate.setLanguage(appstate.preferences.getString("language", "en"), getApplicationContext());
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(getResources().getColor(R.color.statuscolor));
        }
        if (appstate.pendingRefresh) {
            appstate.pendingRefresh = false;
        }
        // These are reset on every start, so the rule lookup in onClick and enableSmsNotification
        // decides again. selectedPattern stays empty until a stored rule supplies one.
        Paterndialog_started = false;
        appstate.selectedPattern = "";
        if (Build.VERSION.SDK_INT >= 23) {
            appstate.currentActivity = this;
            appstate.registerActivity(this);
            appstate.appContext = getApplicationContext();
            // If any of the three results differs from PERMISSION_GRANTED, the user is sent to
            // FlashMainActivity without animation. This activity is not finished, so the rest of
            // onStart still runs.
            if (c.h.e.b_2.a(this, Manifest.permission.READ_CONTACTS) !=
                    PackageManager.PERMISSION_GRANTED || c.h.e.b_2.a(this, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED || c.h.e.b_2.a(this, Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                if (appstate.pendingAction != null) appstate.pendingAction = null;
                appstate.viewAppActive = false;
                startActivity(new Intent(this, FlashMainActivity.class));
                overridePendingTransition(0, 0);
            }
        }
        // paussedtrue is set only by onPause, so a start after a pause skips iniVies and keeps the
        // views and listeners built earlier. Only the first onStart of this instance builds them.
        if (paussedtrue) {
            // Both flags are true only after this screen inserted a fresh rule itself. In that
            // case one more rule for the same package is inserted here, with mode nooftimes,
            // pattern none and status "true".
            if (appstate.newEntryPending && creatingdb_enty_trueorfalese) {
                notiRunObj = new NotiRule();
                notiRunObj.setId(0);
                notiRunObj.setAppName(appname_txt.getText().toString());
                notiRunObj.setPackageName(appname_strng);
                notiRunObj.setMode(getResources().getString(R.string.nooftimes));
                notiRunObj.setPattern(getApplicationContext().getResources().getString(R.string.none));
                notiRunObj.setStatus("true");
                notirul_db.insertRule(notiRunObj);
                notirul_db.close();
            }
            paussedtrue = false;
        } else {
            iniVies();
        }


    }

    private void iniVies() {

        int screen_width = appstate.screenWidth;
        int screen_height = appstate.screenHeight;
        float screen_density = appstate.screenDensity;
        // This is the position of the tapped entry. allAppsMode or messageAppsMode picks the list,
        // and AllAppsFil or MsgAppsFil picks the filtered or full version. Each block below
        // repeats that choice.
        int viewpositon = appstate.preferences.getInt("CLICKAPPPOSITION", 0);
        setheads_date();

        RelativeLayout login_logoholder = (RelativeLayout) findViewById(R.id.relative_header_viweapp);
        // Header height scales with screen height on a base of 1136. A 1920px screen gives
        // 1920*380/1136 = 642 after integer division.
        int home_logo_heiht = (screen_height * 380) / 1136;
        RelativeLayout.LayoutParams hom_pageparam = (RelativeLayout.LayoutParams) login_logoholder.getLayoutParams();
        hom_pageparam.height = home_logo_heiht;
        login_logoholder.setLayoutParams(hom_pageparam);

        ImageView img_app_icon = (ImageView) findViewById(R.id.img_viewappimage);
        RelativeLayout.LayoutParams img_app_params = (RelativeLayout.LayoutParams) img_app_icon.getLayoutParams();
        img_app_icon.setLayoutParams(img_app_params);
        // An out-of-range position or a package that is no longer installed throws here. The catch
        // falls back to FlashMainActivity.
        try {
            if (appstate.allAppsMode) {
                appstate.contactsTabSelected = false;
                appstate.messageAppsTabSelected = false;
                appstate.allAppsTabSelected = true;
                if (appstate.preferences.getBoolean("AllAppsFil", false))
                    img_app_icon.setImageDrawable(getPackageManager().getApplicationIcon(((AppEntry) appstate.filteredAllApps.get(viewpositon)).packageName));
                else
                    img_app_icon.setImageDrawable(getPackageManager().getApplicationIcon(((AppEntry) appstate.allApps.get(viewpositon)).packageName));
            } else if (appstate.messageAppsMode) {
                appstate.contactsTabSelected = false;
                appstate.messageAppsTabSelected = true;
                appstate.allAppsTabSelected = false;
                if (appstate.preferences.getBoolean("MsgAppsFil", false))
                    img_app_icon.setImageDrawable(getPackageManager().getApplicationIcon(appstate.filteredMessageApps.get(viewpositon).packageName));
                else
                    img_app_icon.setImageDrawable(getPackageManager().getApplicationIcon(appstate.messageApps.get(viewpositon).packageName));
            } else {
                // With neither mode set there is no list to read, so the user goes back to
                // FlashMainActivity and appname_strng stays unset.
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
        appname_txt = (TextView) findViewById(R.id.txtappname);
        RelativeLayout.LayoutParams appname_txt_par = (RelativeLayout.LayoutParams) appname_txt.getLayoutParams();
        appname_txt_par.setMargins(0, (screen_height * 20) / 1136, 0, 0);
        appname_txt.setLayoutParams(appname_txt_par);
        // Text size scales appstate.screenDensity on a base of 320. A value of 640 gives
        // 640*18/320 = 36 on phones, and tablets use smaller factors.
        if (appstate.isTablet(Viewapplicationactivity.this))
            appname_txt.setTextSize((screen_density * 12f) / 320f);
        else appname_txt.setTextSize((screen_density * 18f) / 320f);
        try {
            if (appstate.allAppsMode) {
                if (appstate.preferences.getBoolean("AllAppsFil", false))
                    appname_txt.setText(((AppEntry) appstate.filteredAllApps.get(viewpositon)).name);
                else appname_txt.setText(((AppEntry) appstate.allApps.get(viewpositon)).name);
            } else if (appstate.messageAppsMode) {
                if (appstate.preferences.getBoolean("MsgAppsFil", false))
                    appname_txt.setText(appstate.filteredMessageApps.get(viewpositon).name);
                else appname_txt.setText(appstate.messageApps.get(viewpositon).name);
            }
        } catch (Exception e) {
            appstate.viewAppActive = false;
            startActivity(new Intent(this, FlashMainActivity.class));
            overridePendingTransition(0, 0);
        }
        try {
            if (appstate.allAppsMode) {
                if (appstate.preferences.getBoolean("AllAppsFil", false))
                    appname_strng = ((AppEntry) appstate.filteredAllApps.get(viewpositon)).packageName;
                else appname_strng = ((AppEntry) appstate.allApps.get(viewpositon)).packageName;
            } else if (appstate.messageAppsMode) {
                if (appstate.preferences.getBoolean("MsgAppsFil", false))
                    appname_strng = appstate.filteredMessageApps.get(viewpositon).packageName;
                else appname_strng = appstate.messageApps.get(viewpositon).packageName;
            }
            // NLService is started only on API 19 and up. Older versions are sent back to
            // FlashMainActivity.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent intent = new Intent(this, NLService.class);
                startService(intent);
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
        TextView txt_noti = (TextView) findViewById(R.id.txt_viewnoti_text);
        if (appstate.isTablet(Viewapplicationactivity.this))
            txt_noti.setTextSize((screen_density * 10.0f) / 320f);
        else txt_noti.setTextSize((screen_density * 14.0f) / 320f);
        txt_noti.setText(R.string.noti1);

        chk_noti = (SwitchCompat) findViewById(R.id.chk_noti);
        RelativeLayout.LayoutParams chkapp_par = (RelativeLayout.LayoutParams) chk_noti.getLayoutParams();
        // The right margin scales screen width on a base of 640. A 1080px-wide screen gives
        // 1080*10/640 = 16.
        chkapp_par.setMargins(0, 0, (screen_width * 10) / 640, 0);
        chk_noti.setLayoutParams(chkapp_par);
        NotiRule savedRule = notirul_db.getRuleByPackage(appname_strng);
        notirul_db.close();
        boolean alertstatus;
        // Only a stored status of "true", in any letter case, turns the switch on. A missing rule
        // leaves it off.
        if (savedRule != null && savedRule.getStatus().equalsIgnoreCase("true")) alertstatus = true;
        else alertstatus = false;
        chk_noti.setChecked(alertstatus);
        // With a stored rule, toggling only flips its status. If skipClickSound is set, the click
        // sound is skipped once and the flag is cleared instead. Without a rule, only switching on
        // does anything.
        chk_noti.setOnCheckedChangeListener((buttonView, isChecked) -> {
            bl_true = isChecked;
            NotiRule rule = notirul_db.getRuleByPackage(appname_strng);
            notirul_db.close();
            if (rule != null) {
                if (isChecked) {
                    if (!appstate.skipClickSound) appstate.playClickSound();
                    else appstate.skipClickSound = false;
                    notirul_db.updateStatus(rule, "true");
                    notirul_db.close();
                } else {
                    if (!appstate.skipClickSound) appstate.playClickSound();
                    else appstate.skipClickSound = false;
                    notirul_db.updateStatus(rule, "false");
                    notirul_db.close();
                }
            } else {
                if (isChecked) {
                    if (isNotificationAccessEnabled()) enableSmsNotification();
                    else {
                        // setChecked(false) re-enters this listener with isChecked false. With no
                        // rule stored, that pass does nothing, so it cannot loop.
                        chk_noti.setChecked(false);
                        if (notificaccess_alert != null && notificaccess_alert.isShowing())
                            notificaccess_alert.dismiss();
                        showNotificationAccessDialog();
                    }
                }
            }
        });
        TextView patternnottext = findViewById(R.id.txt_viewpatnotitext);
        if (appstate.isTablet(Viewapplicationactivity.this))
            patternnottext.setTextSize((screen_density * 10.0f) / 320f);
        else patternnottext.setTextSize((screen_density * 15.0f) / 320f);
        txt_selected_paturen_noti = findViewById(R.id.txt_selected_paturn_noti);
        if (appstate.isTablet(Viewapplicationactivity.this))
            txt_selected_paturen_noti.setTextSize((screen_density * 9.0f) / 320f);
        else txt_selected_paturen_noti.setTextSize((screen_density * 12.0f) / 320f);

        NotiRule patternRule = notirul_db.getRuleByPackage(appname_strng);
        notirul_db.close();
        if (patternRule != null)
            txt_selected_paturen_noti.setText(ellipsize(patternRule.getPattern(), 15));
        else
            txt_selected_paturen_noti.setText(getApplicationContext().getResources().getString(R.string.none));


    }

    /**
     * Strings up to maxLength come back unchanged. Longer ones are cut to maxLength and get "..."
     * appended, so with 15 a 24-character name becomes 18 characters. A null input throws.
     */
    public String ellipsize(String input, int maxLength) {
        String ellip = "...";
        if (input.length() <= maxLength) {
            return input;
        }
        return input.substring(0, Math.min(input.length(), maxLength)) + ellip;
    }


    public void showNotificationAccessDialog() {
        // This requires strictly above 19, while isNotificationAccessEnabled accepts 19. On API 19
        // exactly, this method shows nothing.
        if (Build.VERSION.SDK_INT > 19) {
            String notiListenerStrings = Settings.Secure.getString(getApplicationContext().getContentResolver(), "enabled_notification_listeners");
            if (notiListenerStrings == null) {
                AlertDialog.Builder adb = new AlertDialog.Builder(Viewapplicationactivity.this);
                adb.setTitle(Html.fromHtml("<font color='#000000'>" + getApplicationContext().getResources().getString(R.string.acs_title) + "</font>"));
                // The dialog is not cancelable, so only its two buttons close it. The positive
                // button opens listener settings, and the negative button stores false.
                adb.setMessage(Html.fromHtml("<font color='#000000'>" + getApplicationContext().getResources().getString(R.string.acs_msg) + "</font>")).setCancelable(false).setPositiveButton(getApplicationContext().getResources().getString(R.string.acs_pbtn), (dialog, id) -> openNotificationSettings(dialog, id)).setNegativeButton(getApplicationContext().getResources().getString(R.string.not_now), (dialog, id) -> cancelNotificationAccess(dialog, id));
                notificaccess_alert = adb.create();
                notificaccess_alert.show();
            } else {
                // This matches by package name only, whereas isNotificationAccessEnabled requires
                // the flattened NLService component. A package match here gives the toast even
                // when that check returned false.
                if (notiListenerStrings.contains(getApplicationContext().getPackageName())) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.acs_toast), Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder adb = new AlertDialog.Builder(Viewapplicationactivity.this);
                    adb.setTitle(Html.fromHtml("<font color='#000000'>" + getApplicationContext().getResources().getString(R.string.acs_title) + "</font>"));
                    adb.setMessage(Html.fromHtml("<font color='#000000'>" + getApplicationContext().getResources().getString(R.string.acs_msg) + "</font>")).setCancelable(false).setPositiveButton(getApplicationContext().getResources().getString(R.string.acs_pbtn), (dialog, id) -> enableNotificationAccess(dialog, id)).setNegativeButton(getApplicationContext().getResources().getString(R.string.not_now), (dialog, id) -> declineNotificationAccess(dialog, id));
                    notificaccess_alert = adb.create();
                    notificaccess_alert.show();
                }
            }
        }
    }

    /**
     * Declining stores false in both the shared flag and isNotificationAlerts.
     */
    private void cancelNotificationAccess(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.appstate.notificationAlertsEnabled = false;
        this.appstate.editor.putBoolean("isNotificationAlerts", false);
        this.appstate.editor.apply();
    }

    /**
     * The flag becomes true as soon as the settings screen opens, before access is granted. The
     * next isNotificationAccessEnabled call overwrites it with the real state.
     */
    private void openNotificationSettings(DialogInterface dialogInterface, int i) {
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        this.appstate.notificationAlertsEnabled = true;
        this.appstate.editor.putBoolean("isNotificationAlerts", true);
        this.appstate.editor.apply();
    }

    private void enableNotificationAccess(DialogInterface dialogInterface, int i) {
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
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
     * On API 19 and up, every call also writes notificationAlertsEnabled and isNotificationAlerts
     * to match the result. Below 19 it returns false and leaves both untouched.
     */
    public Boolean isNotificationAccessEnabled() {
        if (Build.VERSION.SDK_INT >= 19) {
            ComponentName cn = new ComponentName(Viewapplicationactivity.this, NLService.class);
            String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            boolean z;
            if (flat == null || !flat.contains(cn.flattenToString())) {
                z = false;
            } else {
                z = true;
            }
            if (z) {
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

    private void setheads_date() {
        img_back = (ImageView) findViewById(R.id.view_appback);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Leaving through the back key sets viewAppActive to false and calls i() on each adapter
        // present. It also resets both filter flags, as the back button on screen does after its
        // delay.
        if (appstate.isClickAllowed(1000)) {
            appstate.viewAppActive = false;
            appstate.playClickSound();
            if (appstate.appsAdapter != null) appstate.appsAdapter.i();
            if (appstate.messagesAdapter != null) appstate.messagesAdapter.i();
            // telephonyMode is 1 when the device has the telephony feature and 0 otherwise.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
                appstate.telephonyMode = 1;
            else appstate.telephonyMode = 0;
            appstate.editor.putBoolean("AllAppsFil", false);
            appstate.editor.putBoolean("MsgAppsFil", false);
            appstate.editor.apply();
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (appstate.isClickAllowed(800)) {
            switch (view.getId()) {
                case R.id.rel_notipattern:
                    if (!appstate.skipClickSound) appstate.playClickSound();
                    else appstate.skipClickSound = false;
                    // Without notification access, no rule is created. The switch goes off and the
                    // access dialog is shown.
                    if (isNotificationAccessEnabled()) {
                        notiRunObj = new NotiRule();
                        notiRunObj = notirul_db.getRuleByPackage(appname_strng);
                        notirul_db.close();
                        if (notiRunObj != null) {
                            appstate.newEntryPending = false;
                            Paterndialog_started = true;
                            appstate.selectedPattern = notiRunObj.getPattern();
                            if (patterndialog == null) {
                                patterndialog = new PatternDialog(this, this, R.style.Theme_Gangully);
                                patterndialog.setCancelable(false);
                                patterndialog.show();
                                // Clearing patterndialog lets the next tap build a new dialog. The
                                // switch is then set again from the stored rule's status.
                                patterndialog.setOnDismissListener(dialog -> {
                                    patterndialog = null;
                                    NotiRule rule = notirul_db.getRuleByPackage(appname_strng);
                                    notirul_db.close();
                                    boolean alertstatus;
                                    if (rule != null && rule.getStatus().equalsIgnoreCase("true"))
                                        alertstatus = true;
                                    else alertstatus = false;
                                    chk_noti.setChecked(alertstatus);
                                    bl_true = alertstatus;
                                });
                            }
                        }
                        // Paterndialog_started becomes true only when a rule was found above, and
                        // onStart resets it. So this branch inserts a default rule only for a
                        // package with no stored rule.
                        if (!Paterndialog_started) {
                            appstate.patternSaved = false;
                            appstate.newEntryPending = true;
                            creatingdb_enty_trueorfalese = true;
                            notiRunObj = new NotiRule();
                            notiRunObj.setId(0);
                            notiRunObj.setAppName(appname_txt.getText().toString());
                            notiRunObj.setPackageName(appname_strng);
                            // The default rule created from this screen uses mode continuous. The
                            // insert in onStart uses nooftimes.
                            notiRunObj.setMode(getResources().getString(R.string.continuous));
                            notiRunObj.setPattern(getApplicationContext().getResources().getString(R.string.none));
                            notiRunObj.setStatus("true");
                            notirul_db.insertRule(notiRunObj);
                            notirul_db.close();
                            // The package name is stored under APPNAME before the pattern dialog
                            // opens.
                            appstate.editor.putString("APPNAME", appname_strng);
                            appstate.editor.apply();
                            if (patterndialog == null) {
                                patterndialog = new PatternDialog(this, this, R.style.Theme_Gangully);
                                patterndialog.setCancelable(false);
                                patterndialog.show();
                                patterndialog.setOnDismissListener(dialog -> {
                                    patterndialog = null;
                                    NotiRule rule = notirul_db.getRuleByPackage(appname_strng);
                                    notirul_db.close();
                                    boolean alertstatus;
                                    if (rule != null && rule.getStatus().equalsIgnoreCase("true"))
                                        alertstatus = true;
                                    else alertstatus = false;
                                    chk_noti.setChecked(alertstatus);
                                });
                            }
                        }
                    } else {
                        chk_noti.setChecked(false);
                        showNotificationAccessDialog();
                    }
                    break;
                case R.id.view_appback:
                    appstate.playClickSound();
                    // leave the screen once the click feedback has had time to play
                    new Handler(Looper.myLooper()).postDelayed(() -> {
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
                // chk_noti.setChecked also fires the checked-change listener set in iniVies, which
                // looks up and updates the same rule; the code below then runs only when the
                // switch already showed the new state, so the listener did not fire.
                boolean listenerFires = chk_noti.isChecked() == bl_true;
                if (bl_true) {
                    bl_true = false;
                    chk_noti.setChecked(false);
                } else {
                    bl_true = true;
                    chk_noti.setChecked(true);
                }
                if (listenerFires) break;
                NotiRule rule = notirul_db.getRuleByPackage(appname_strng);
                notirul_db.close();
                if (rule != null) {
                    if (bl_true) {
                        if (!appstate.skipClickSound) appstate.playClickSound();
                        else appstate.skipClickSound = false;
                        notirul_db.updateStatus(rule, "true");
                        notirul_db.close();
                    } else {
                        if (!appstate.skipClickSound) appstate.playClickSound();
                        else appstate.skipClickSound = false;
                        notirul_db.updateStatus(rule, "false");
                        notirul_db.close();
                    }
                } else {
                    if (bl_true) {
                        if (isNotificationAccessEnabled()) enableSmsNotification();
                        else {
                            chk_noti.setChecked(false);
                            if (notificaccess_alert != null && notificaccess_alert.isShowing())
                                notificaccess_alert.dismiss();
                            showNotificationAccessDialog();
                        }
                    }
                }
                break;
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }

    public void enableSmsNotification() {
        // This follows the same flow as the pattern row click. An existing rule opens the dialog
        // with its pattern; otherwise a default rule is inserted first. It needs iniVies to have
        // run so appname_txt and chk_noti exist.
        if (isNotificationAccessEnabled()) {
            notiRunObj = new NotiRule();
            notiRunObj = notirul_db.getRuleByPackage(appname_strng);
            notirul_db.close();
            if (notiRunObj != null) {
                appstate.newEntryPending = false;
                Paterndialog_started = true;
                appstate.selectedPattern = notiRunObj.getPattern();
                if (patterndialog == null) {
                    patterndialog = new PatternDialog(this, this, R.style.Theme_Gangully);
                    patterndialog.setCancelable(false);
                    patterndialog.show();
                    // Unlike the other dismiss listeners, this one also clears skipClickSound.
                    patterndialog.setOnDismissListener(dialog -> {
                        patterndialog = null;
                        appstate.skipClickSound = false;
                        NotiRule rule = notirul_db.getRuleByPackage(appname_strng);
                        notirul_db.close();
                        boolean alertstatus;
                        if (rule != null && rule.getStatus().equalsIgnoreCase("true"))
                            alertstatus = true;
                        else alertstatus = false;
                        chk_noti.setChecked(alertstatus);
                        bl_true = alertstatus;
                    });
                }
            }
            if (!Paterndialog_started) {
                appstate.patternSaved = false;
                appstate.newEntryPending = true;
                creatingdb_enty_trueorfalese = true;
                notiRunObj = new NotiRule();
                notiRunObj.setId(0);
                notiRunObj.setAppName(appname_txt.getText().toString());
                notiRunObj.setPackageName(appname_strng);
                notiRunObj.setMode(getResources().getString(R.string.continuous));
                notiRunObj.setPattern(getApplicationContext().getResources().getString(R.string.none));
                notiRunObj.setStatus("true");
                notirul_db.insertRule(notiRunObj);
                notirul_db.close();
                appstate.editor.putString("APPNAME", appname_strng);
                appstate.editor.apply();
                if (patterndialog == null) {
                    patterndialog = new PatternDialog(this, this, R.style.Theme_Gangully);
                    patterndialog.setCancelable(false);
                    patterndialog.show();
                    patterndialog.setOnDismissListener(dialog -> {
                        patterndialog = null;
                        NotiRule rule = notirul_db.getRuleByPackage(appname_strng);
                        notirul_db.close();
                        boolean alertstatus;
                        if (rule != null && rule.getStatus().equalsIgnoreCase("true"))
                            alertstatus = true;
                        else alertstatus = false;
                        chk_noti.setChecked(alertstatus);
                        bl_true = alertstatus;
                    });
                }
            }
        } else {
            chk_noti.setChecked(false);
            showNotificationAccessDialog();
        }
    }

}
