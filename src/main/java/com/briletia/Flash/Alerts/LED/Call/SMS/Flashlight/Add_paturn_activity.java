/*
 * Hosts two pattern editors in a tabbed pager, call patterns at index 0 and notification patterns
 * at index 1, and sends the save button to whichever page is selected. A save may first show an
 * interstitial ad and then run shortly after. The notification page saves only once notification
 * access is confirmed; otherwise an access dialog is shown. The back button view, the hardware key
 * and onBackPressed each leave by one of three routes chosen by the AppState flags editingPattern
 * and fromPatternList. The static selectedTab and the AppState singleton carry state between this
 * activity, its fragments and other screens.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gauravbhola.ripplepulsebackground.RipplePulseLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.briletia.Flash.Alerts.LED.Call.SMS.Utiles.AdManager;
import com.briletia.Flash.Alerts.LED.Call.SMS.Utiles.AppSettings;
import com.briletia.Flash.Alerts.LED.Call.SMS.Utiles.CustomViewPager;
import com.briletia.Flash.Alerts.LED.Call.SMS.service.NLService;
import com.briletia.Flash.Alerts.LED.Call.SMS.templetes.AppState;

import com.briletia.Flash.Alerts.LED.Call.SMS.fragments.CallPatternFragment;
import com.briletia.Flash.Alerts.LED.Call.SMS.fragments.NotificationPatternFragment;
import com.briletia.Flash.Alerts.LED.Call.SMS.adapters.ContactsPagerAdapter;
import com.briletia.Flash.Alerts.LED.Call.SMS.database.ContactAssignDb;
import com.briletia.Flash.Alerts.LED.Call.SMS.database.PatternEntry;

import java.util.List;
import java.util.Vector;

public class Add_paturn_activity extends AppCompatActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    /**
     * Static, so it outlives any one instance. It holds the page index (0 call, 1 notification, in
     * the order setupTabs adds them). setupTabs reads it to restore the page, the page listener
     * updates it, and savePattern reads it to choose which fragment saves.
     */
    public static int selectedTab = 0;
    /**
     * Holds the last dialog built by showNotificationAccessDialog so onPause and savePattern can
     * dismiss it before it is replaced or the window goes away.
     */
    private AlertDialog permissionDialog;
    private RipplePulseLayout ripplePulseLayout;
    private AppState appState = AppState.getInstance();
    /**
     * True from onCreate until the next onPause. onResume reads it to tell a first resume from a
     * return to the screen, and only a return reloads the pattern from the database.
     */
    private Boolean isCreated = false;
    private final AdManager interstitialHelper = AdManager.getInstance();
    private AppSettings appSettings = AppSettings.getInstance();
    /**
     * Set once a save has shown the interstitial. After that, later saves on this instance go
     * straight to savePattern. Only onDestroy clears it.
     */
    boolean saveRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, and initPreferences must run before appState.preferences
        // is read on the language line below.
        appState.prepareActivity(this);
        setContentView(R.layout.add_paturn_new);
        appState.initPreferences(this);
        appState.applyLanguage(appState.preferences.getString("language", "en"), getApplicationContext());
        tabLayout = findViewById(R.id.tabs_add);


        setupTabs();
        isCreated = true;
    }

    /**
     * Adds the call fragment at index 0 and the notification fragment at index 1. It then picks
     * the opening page from sourceScreen, which is overridden by the remembered selectedTab when
     * either fromPatternList or editingPattern is set. Example: sourceScreen "Settings" opens page
     * 1, but with editingPattern true and selectedTab 0 the pager ends on page 0.
     */
    private void setupTabs() {
        tabLayout = findViewById(R.id.tabs_add);
        List<Fragment> fragmentList = new Vector<>();
        CallPatternFragment callPatternFragment = new CallPatternFragment();
        NotificationPatternFragment notificationPatternFragment = new NotificationPatternFragment();
        fragmentList.add(callPatternFragment);
        fragmentList.add(notificationPatternFragment);
        ContactsPagerAdapter adapter = new ContactsPagerAdapter(this, getSupportFragmentManager(), fragmentList, "Add_Pattern");
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // sourceScreen must be set before this activity starts, since a null value throws here.
        // Only "Contacts", in any letter case, opens the call page.
        if (appState.sourceScreen.equalsIgnoreCase("Contacts")) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }

        // Both branches restore the same way; either flag is enough to let the remembered tab win
        // over sourceScreen.
        if(appState.fromPatternList)
        {
            if (selectedTab == 0) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }
        }
        else if (appState.editingPattern) {
            if (selectedTab == 0) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }
        }
        // The page listener below only sees later changes, so the shown page is recorded here.
        selectedTab = viewPager.getCurrentItem();
        viewPager.c(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            // Records the newly selected page, then walks every position the adapter reports.
            // Moving to page 0 sends onTabHidden to the notification fragment, on API 23 and later
            // only. Moving to page 1 sends it to the call fragment. The call on each fragment's
            // guard line decides whether it is handled at all.
            @Override
            public void onPageSelected(int i) {
                selectedTab = i;
                ContactsPagerAdapter adapter = (ContactsPagerAdapter) viewPager.getAdapter();
                // Any exception in the walk is swallowed, so a failed lookup silently skips the
                // hide step for the remaining pages.
                try {
                    for (int position = 0; position < adapter.getCount(); position++) {
                        Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, position);

                        if (fragment.k0()) {
                            if (i == 0) {

                                if (fragment instanceof NotificationPatternFragment) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        ((NotificationPatternFragment) fragment).onTabHidden();
                                    }
                                }

                            } else {
                                if (fragment instanceof CallPatternFragment) {
                                    ((CallPatternFragment) fragment).onTabHidden();
                                }
                            }
                        }
                    }

                } catch (Exception exception) {
                    // ignored
                }

            }
        });

    }

    /**
     * Runs on every return to the screen. The save button listener and the pulse layout are
     * rebound each time, so they stay valid after the view is recreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (appSettings == null) {
            appSettings = AppSettings.getInstance();
        }
        findViewById(R.id.txt_save).setOnClickListener(this);
        ripplePulseLayout = findViewById(R.id.contentnew);
        ripplePulseLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Until savePattern records the save hint as shown, each resume makes the call on the next
        // line on the pulse layout.
        if (!appSettings.isSaveHintShown(Add_paturn_activity.this))
            ripplePulseLayout.e();
        // Widens the save pulse area for languages with longer labels; any language not listed,
        // including the "en" default, keeps the layout's own width. Example: "fr" or "pt" gives
        // _110sdp and "ru" gives _115sdp. The stored language is read again for each test.
        if(PreferenceManager.getDefaultSharedPreferences(this).getString("language",
                "en").equalsIgnoreCase("de") ||PreferenceManager.getDefaultSharedPreferences(this).getString("language",
                "en").equalsIgnoreCase("in") || PreferenceManager.getDefaultSharedPreferences(this).getString("language",
                "en").equalsIgnoreCase("it") || PreferenceManager.getDefaultSharedPreferences(this).getString("language",
                "en").equalsIgnoreCase("ms") || PreferenceManager.getDefaultSharedPreferences(this).getString("language",
                "en").equalsIgnoreCase("tr") )
        {
            ripplePulseLayout.getLayoutParams().width = (int) getResources().getDimension(R.dimen._60sdp);
        }
        else if(PreferenceManager.getDefaultSharedPreferences(this).getString("language",
                "en").equalsIgnoreCase("es") )
        {
            ripplePulseLayout.getLayoutParams().width = (int) getResources().getDimension(R.dimen._75sdp);
        }
        else if(PreferenceManager.getDefaultSharedPreferences(this).getString("language",
                "en").equalsIgnoreCase("fr") ||PreferenceManager.getDefaultSharedPreferences(this).getString("language",
                "en").equalsIgnoreCase("pt"))
        {
            ripplePulseLayout.getLayoutParams().width = (int) getResources().getDimension(R.dimen._110sdp);
        }
        else if(PreferenceManager.getDefaultSharedPreferences(this).getString("language",
                "en").equalsIgnoreCase("ru") )
        {
            ripplePulseLayout.getLayoutParams().width = (int) getResources().getDimension(R.dimen._115sdp);
        }
        else if(PreferenceManager.getDefaultSharedPreferences(this).getString("language",
                "en").equalsIgnoreCase("vi") )
        {
            ripplePulseLayout.getLayoutParams().width = (int) getResources().getDimension(R.dimen._100sdp);
        }

        // Preferences are reloaded before the editor is used. Each resume clears the background
        // flag and resets the stored background time to "00:00".
        appState.initPreferences(getApplicationContext());
        appState.editor.putBoolean("isappBackground", false);
        appState.editor.putString("Backgoundtime", "00:00");
        appState.editor.apply();
        // Skipped on the resume that follows onCreate. After a pause it reads the pattern named by
        // P_name (default "call1") from the database and passes it back to updatePattern.
        if(!isCreated)
        {
            ContactAssignDb dbContact = new ContactAssignDb(getApplicationContext());
            PatternEntry patternEntry = dbContact.getPattern(appState.preferences.getString("P_name", "call1"));
            dbContact.close();
            dbContact.updatePattern(patternEntry);
            dbContact.close();

        }
    }

    /**
     * Colours the status bar on API 21 and later, and rebinds the back button touch listener each
     * time the activity starts, replacing the previous one.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.stutus_barnew));
        }

        // Follows the same three routes as onKeyDown and onBackPressed. Editing: clear the flag,
        // stop the preview, save the pattern from the P_ preferences and open the pattern list.
        // From the list: clear the flag and return to it. Otherwise: open the main screen and stop
        // the adapters. Finishing does not halt this handler, so the database write after
        // closeActivity still runs.
        findViewById(R.id.rel_back).setOnTouchListener((view, motionEvent) -> {
            if (appState.editingPattern) {
                appState.editingPattern = false;
                appState.stopPreview();
                closeActivity();
                ContactAssignDb db = new ContactAssignDb(getApplicationContext());
                PatternEntry patternObj = new PatternEntry();
                // Unset preferences fall back to name and type "call1", one flash, 200 for both on
                // and off durations, and the continuous repeat string.
                patternObj.setName(appState.preferences.getString("P_name", "call1"));
                patternObj.setType(appState.preferences.getString("P_type", "call1"));
                patternObj.setFlashCount(appState.preferences.getInt("P_no_flash", 1));
                patternObj.setOnDuration(appState.preferences.getInt("P_on_dur", 200));
                patternObj.setOffDuration(appState.preferences.getInt("P_off_dur", 200));
                patternObj.setRepeatType(appState.preferences.getString("P_type2", getResources().getString(R.string.continuous)));
                db.insertPattern(patternObj);
                db.close();
                Intent intent = new Intent(getApplicationContext(), ShowallPaturnScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (appState.fromPatternList) {
                appState.fromPatternList = false;
                closeActivity();
                Intent intent = new Intent(getApplicationContext(), ShowallPaturnScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), FlashMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                closeActivity();
                stopRecyclerAdapters();
            }
            // Returning false leaves the touch event unconsumed by this listener, so the view's
            // own touch handling still runs.
            return false;
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held back key triggers the exit only once. The back key is
        // consumed here, so super does not run onBackPressed for it a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Same exit routes as the back view. Here the pattern is written before the activity
            // finishes, and editingPattern is cleared first so the insert in onPause does not run
            // a second time.
            if (appState.editingPattern) {
                appState.editingPattern = false;

                ContactAssignDb db = new ContactAssignDb(getApplicationContext());
                PatternEntry patternObj = new PatternEntry();
                patternObj.setName(appState.preferences.getString("P_name", "call1"));
                patternObj.setType(appState.preferences.getString("P_type", "call1"));
                patternObj.setFlashCount(appState.preferences.getInt("P_no_flash", 1));
                patternObj.setOnDuration(appState.preferences.getInt("P_on_dur", 200));
                patternObj.setOffDuration(appState.preferences.getInt("P_off_dur", 200));
                patternObj.setRepeatType(appState.preferences.getString("P_type2", getResources().getString(R.string.continuous)));
                db.insertPattern(patternObj);
                db.close();
                closeActivity();
                Intent intent = new Intent(getApplicationContext(), ShowallPaturnScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (appState.fromPatternList) {
                appState.fromPatternList = false;
                closeActivity();
                Intent intent = new Intent(getApplicationContext(), ShowallPaturnScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), FlashMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                closeActivity();
                stopRecyclerAdapters();
            }

        }

        // Back events with a repeat count above 0 also return true, so they are swallowed without
        // action; every other key goes to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Only this activity's reference is dropped. Code that runs after this point must not use
        // appState.
        if (appState != null) {
            // Drops only this field. The singleton stays reachable through AppState.getInstance.
            appState = null;
        }
        super.onDestroy();
        saveRequested = false;
    }

    /**
     * Checks each of the four adapters held in appState for null before calling it, so adapters of
     * screens never opened are skipped. An exception from one adapter skips those after it and is
     * swallowed.
     */
    private void stopRecyclerAdapters() {
        try {
            if (appState.contactAdapter != null) {
                appState.contactAdapter.i();
            }
            if (appState.callPatternAdapter != null) {
                appState.callPatternAdapter.i();
            }
            if (appState.notificationPatternAdapter != null) {
                appState.notificationPatternAdapter.i();
            }
            if (appState.appAdapter != null) {
                appState.appAdapter.i();
            }
        } catch (Exception exception) {
            // ignored
        }
    }

    /**
     * Shows the interstitial only when all five conditions hold: ads not removed, an interstitial
     * ready, no earlier save ad on this instance, appState allowing ads, and the save ad not yet
     * recorded in AppSettings. Any failed condition saves at once. Example: with RemoveAds true
     * the save runs immediately whatever the ad state.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_save:
                if (!appState.preferences.getBoolean("RemoveAds", false))
                {
                    if(interstitialHelper.isInterstitialReady())
                    {
                        if(!saveRequested && appState.canShowAds())
                        {
                            if(appSettings == null)
                                appSettings = AppSettings.getInstance();
                            if(!appSettings.isSaveAdShown(Add_paturn_activity.this))
                            {
                                interstitialHelper.showInterstitial(this);
                                // The flag is stored before the save runs, so the next click on
                                // any instance skips the ad even if this save fails.
                                appSettings.setSaveAdShown(Add_paturn_activity.this, true);
                                saveRequested = true;
                                // Posted on the current thread's looper, so the save runs 100 ms
                                // after the ad is requested instead of within this click.
                                new Handler(Looper.myLooper()).postDelayed(this::saveAfterDelay, 100);
                            }
                            else
                            {
                                savePattern();
                            }
                        }
                        else
                        {
                            savePattern();
                        }
                    }
                    else {
                        savePattern();
                    }
                }
                else {
                    savePattern();
                }
                break;
        }
    }

    private void saveAfterDelay()
    {
        savePattern();
    }

    /**
     * The first save records the hint as shown and makes the call on the next line on the pulse
     * layout, which ends the hint that onResume starts. It stops any running preview, then walks
     * the adapter's fragments and lets only the one matching selectedTab save.
     */
    public void savePattern() {
        if (!appSettings.isSaveHintShown(Add_paturn_activity.this)) {
            appSettings.setSaveHintShown(Add_paturn_activity.this, true);
            ripplePulseLayout.f();
        }
        appState.stopPreview();
        ContactsPagerAdapter adapter = (ContactsPagerAdapter) viewPager.getAdapter();
        try {
            for (int position = 0; position < adapter.getCount(); position++) {
                Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, position);

                if (fragment.k0()) {
                    if (selectedTab == 0) {

                        if (fragment instanceof CallPatternFragment) {
                            /*-----------Analytics------------------------*/
                            if (appSettings.isAnalyticsEnabled(Add_paturn_activity.this)) {
                                FirebaseAnalytics.getInstance(Add_paturn_activity.this).logEvent("T5_Call_Pattern_Save", new Bundle());
                            }
                            /*-----------Analytics------------------------*/
                            ((CallPatternFragment) fragment).savePattern();
                        }
                    } else {
                        if (fragment instanceof NotificationPatternFragment) {
                            // This check also writes the access result into appState and the
                            // isNotificationAlerts preference, so the stored flag changes even
                            // when nothing is saved.
                            if (isNotificationAccessEnabled()) {
                                ((NotificationPatternFragment) fragment).savePattern();
                                /*-----------Analytics------------------------*/
                                if (appSettings.isAnalyticsEnabled(Add_paturn_activity.this)) {
                                    FirebaseAnalytics.getInstance(Add_paturn_activity.this).logEvent("T5_Notification_Pattern_Save", new Bundle());
                                }
                                /*-----------Analytics------------------------*/
                            } else {
                                // Any dialog still open is dismissed first, so a repeated save
                                // does not stack access dialogs from this reference.
                                if (permissionDialog != null && permissionDialog.isShowing()) {
                                    permissionDialog.dismiss();
                                }
                                showNotificationAccessDialog();
                            }

                        }
                    }

                }
            }

        } catch (Exception exception) {
            // ignored
        }
    }

    /**
     * Acts only when appState.isClickAllowed(200) returns true; otherwise the press is ignored.
     * The exit routes match onKeyDown.
     */
    @Override
    public void onBackPressed() {
        if (appState.isClickAllowed(200)) {
            if (appState.editingPattern) {
                appState.editingPattern = false;
                ContactAssignDb db = new ContactAssignDb(getApplicationContext());
                PatternEntry patternObj = new PatternEntry();
                patternObj.setName(appState.preferences.getString("P_name", "call1"));
                patternObj.setType(appState.preferences.getString("P_type", "call1"));
                patternObj.setFlashCount(appState.preferences.getInt("P_no_flash", 1));
                patternObj.setOnDuration(appState.preferences.getInt("P_on_dur", 200));
                patternObj.setOffDuration(appState.preferences.getInt("P_off_dur", 200));
                patternObj.setRepeatType(appState.preferences.getString("P_type2", getResources().getString(R.string.continuous)));
                db.insertPattern(patternObj);
                db.close();
                closeActivity();
                Intent intent = new Intent(getApplicationContext(), ShowallPaturnScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (appState.fromPatternList) {
                appState.fromPatternList = false;
                closeActivity();
                Intent intent = new Intent(getApplicationContext(), ShowallPaturnScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), FlashMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                closeActivity();
                stopRecyclerAdapters();
            }
        }
    }

    /**
     * Clearing isCreated makes the next onResume reload the pattern. The open dialog is dismissed
     * so it does not outlive the window.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isCreated = false;
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        // While editing, every pause (home key, another screen, or the notification settings page)
        // stores the pattern from the P_ preferences, using the same defaults as the back paths.
        if (appState.editingPattern) {
            ContactAssignDb db = new ContactAssignDb(getApplicationContext());
            PatternEntry patternObj = new PatternEntry();
            patternObj.setName(appState.preferences.getString("P_name", "call1"));
            patternObj.setType(appState.preferences.getString("P_type", "call1"));
            patternObj.setFlashCount(appState.preferences.getInt("P_no_flash", 1));
            patternObj.setOnDuration(appState.preferences.getInt("P_on_dur", 200));
            patternObj.setOffDuration(appState.preferences.getInt("P_off_dur", 200));
            patternObj.setRepeatType(appState.preferences.getString("P_type2", getResources().getString(R.string.continuous)));
            db.insertPattern(patternObj);
            db.close();
        }
    }

    /**
     * Does nothing below API 19. It reads the listener setting: a null value shows a dialog whose
     * button labels are coloured HTML, a value containing this package name only shows a toast,
     * and any other value shows the same dialog with plain labels. Both dialogs are
     * non-cancelable, so a button must be chosen.
     */
    public void showNotificationAccessDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String notificationListenerString = Settings.Secure.getString(getApplicationContext().getContentResolver(), "enabled_notification_listeners");
            if (notificationListenerString == null) {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(Add_paturn_activity.this);
                builder.setTitle(Html.fromHtml("<font color='#000000'>" + getApplicationContext().getResources().getString(R.string.acs_title) + "</font>"));
                builder.setMessage(Html.fromHtml("<font color='#000000'>" + getApplicationContext().getResources().getString(R.string.acs_msg) + "</font>"));
                builder.setCancelable(false);
                builder.setPositiveButton(Html.fromHtml("<font color='#05B553'>" + getApplicationContext().getResources().getString(R.string.acs_pbtn) + "</font>"), this::openListenerSettingsFromDialog);
                builder.setNegativeButton(Html.fromHtml("<font color='#05B553'>" + getApplicationContext().getResources().getString(R.string.not_now) + "</font>"), this::disableAlertsFromDialog);
                permissionDialog = builder.create();
                permissionDialog.show();
            } else if (notificationListenerString.contains(getApplicationContext().getPackageName())) {
                Toast.makeText(getApplicationContext(),
                        getApplicationContext().getResources().getString(R.string.acs_toast), Toast.LENGTH_LONG).show();
                return;
            }else {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(Add_paturn_activity.this);
                builder.setTitle(Html.fromHtml("<font color='#000000'>" + getApplicationContext().getResources().getString(R.string.acs_title) + "</font>"));
                builder.setMessage(Html.fromHtml("<font color='#000000'>" + getApplicationContext().getResources().getString(R.string.acs_msg) + "</font>"));
                builder.setCancelable(false);
                builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.acs_pbtn), this::openListenerSettingsFromPrompt);
                builder.setNegativeButton(getApplicationContext().getResources().getString(R.string.not_now), this::disableAlertsFromPrompt);
                permissionDialog = builder.create();
                permissionDialog.show();
            }

        }

    }

    /**
     * Used by the null-setting dialog. It marks alerts enabled as soon as the settings page opens;
     * the next call to isNotificationAccessEnabled overwrites the flag with the real state.
     */
    private void openListenerSettingsFromDialog(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        appState.notificationAlerts = true;
        appState.editor.putBoolean("isNotificationAlerts", true);
        appState.editor.apply();
    }

    /**
     * Cancels the dialog and records alerts as disabled in appState and in the preference.
     */
    private void disableAlertsFromDialog(DialogInterface dialog, int which) {
        dialog.cancel();
        appState.notificationAlerts = false;
        appState.editor.putBoolean("isNotificationAlerts", false);
        appState.editor.apply();
    }


    /**
     * Same effect as openListenerSettingsFromDialog, bound to the dialog shown when the setting is
     * present but lacks this package.
     */
    private void openListenerSettingsFromPrompt(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        appState.notificationAlerts = true;
        appState.editor.putBoolean("isNotificationAlerts", true);
        appState.editor.apply();
    }

    /**
     * Same effect as disableAlertsFromDialog, for the second dialog.
     */
    private void disableAlertsFromPrompt(DialogInterface dialog, int which) {
        dialog.cancel();
        appState.notificationAlerts = false;
        appState.editor.putBoolean("isNotificationAlerts", false);
        appState.editor.apply();
    }

    /**
     * Clears the visibility flags in appState before finishing. On API 21 and later the task is
     * also removed from recents; older versions only finish.
     */
    public void closeActivity() {

        appState.activityVisible = false;
        appState.activityStarted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }


    /**
     * On API 19 and later it looks for the flattened NLService component name in the listener
     * setting, and the result is written to appState and the preference. Below 19 it falls back to
     * the accessibility check. When appState.useAccessibilityService is true, both outcomes are
     * stored; otherwise only a true result is stored, and false leaves the saved value as it was.
     */
    public Boolean isNotificationAccessEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ComponentName cn = new ComponentName(this, NLService.class);
            String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            // A null setting means no listener is enabled. A substring match is used, so the
            // component may appear anywhere in the colon-separated list.
            boolean enabled = (flat != null && flat.contains(cn.flattenToString()));
            if (enabled) {
                appState.notificationAlerts = true;
                appState.editor.putBoolean("isNotificationAlerts", true);
                appState.editor.apply();
                return true;
            } else {
                appState.notificationAlerts = false;
                appState.editor.putBoolean("isNotificationAlerts", false);
                appState.editor.apply();
                return false;
            }

        } else if (appState.useAccessibilityService()) {
            if (isAccessibilityServiceEnabled(getApplicationContext())) {
                appState.notificationAlerts = true;
                appState.editor.putBoolean("isNotificationAlerts", true);
                appState.editor.apply();
                return true;
            } else {
                appState.notificationAlerts = false;
                appState.editor.putBoolean("isNotificationAlerts", false);
                appState.editor.apply();
                return false;
            }

        } else {
            if (isAccessibilityServiceEnabled(getApplicationContext())) {
                appState.notificationAlerts = true;
                appState.editor.putBoolean("isNotificationAlerts", true);
                appState.editor.apply();
                return true;
            } else {
                return false;
            }

        }


    }

    /**
     * A missing ACCESSIBILITY_ENABLED setting leaves the value 0 and returns false. Otherwise the
     * enabled services list is split on ':' and each entry is compared, ignoring case, with one
     * fixed name. The whole entry must match, and the first match returns true.
     */
    public boolean isAccessibilityServiceEnabled(Context context) {
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            // treated as disabled
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        // Only the exact value 1 counts as enabled; any other value returns false without reading
        // the services list.
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase("com.briletia.service.NotificationServices")) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
