/*
 * Lets the user pick contacts from two pages, all contacts and favorites, and saves the currently
 * chosen flash pattern for each selected phone number into the contact-assignment database.
 * onCreate prepares the shared AppState, opens the database and builds the pager; onStart sizes
 * the tabs and shows or hides the header from the "Header" preference; onResume marks the screen
 * as "Contacts", relabels the tabs and, two seconds later, attaches search listeners that send
 * query text to the visible pages. The test button starts a background thread that matches cursor
 * rows against the selected keys and inserts or updates entries, then returns to the main screen
 * without waiting for it. The search view, cursors, selections, preferences and editor all live in
 * the AppState singleton, which other screens share.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.briletia.Flash.Alerts.LED.Call.SMS.Utiles.AppSettings;
import com.briletia.Flash.Alerts.LED.Call.SMS.templetes.AppState;

import app.dialog.ExitDialog;
import app.flash.alerts.led.call.sms.core.listeners.HintHolder;
import app.flash.alerts.led.call.sms.core.adapters.ContactsPagerAdapter;
import app.flash.alerts.led.call.sms.core.database.ContactAssignDb;
import app.flash.alerts.led.call.sms.core.database.ContactEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class Contact_main_activity extends AppCompatActivity implements View.OnClickListener,HintHolder.RefreshListener{
    TextView testButton;
    RelativeLayout actionBarLayout;
    Toolbar toolbar;
    public TabLayout tabLayout;
    private Dialog dialog;
    private ViewPager viewPager;
    /**
     * Process-wide singleton; the search view, contact cursors, selections and preference editor
     * used below are read from and written to it.
     */
    final AppState appState = AppState.getInstance();
    /**
     * Null until onCreate creates it, which happens before any click can start the worker threads
     * that use it.
     */
    ContactAssignDb database = null;
    /**
     * Reassigned on the worker thread for each matched row before it is filled and inserted.
     */
    ContactEntry contactEntry = null;
    /**
     * Set as a side effect of normalizePhoneNumber whenever the number contains "+".
     */
    String countryCode = null;
    /**
     * Armed by the first back press on the exit path and cleared by a callback posted 2000 ms
     * later, so two presses exit only if they fall within that window.
     */
    private boolean backPressedOnce = false;
    AppSettings appSettings = AppSettings.getInstance();

    /**
     * List order fixes the tab positions: index 0 is ContactsFragment and index 1 is
     * FavoritesFragment, and onClick and updateTabTitles branch on those indices.
     */
    private void setupViewPager () {

        tabLayout = findViewById(R.id.tabs11);
        List<Fragment> list = new Vector<>();
        list.add(new ContactsFragment());
        list.add(new FavoritesFragment());
        ContactsPagerAdapter contactsPagerAdapter = new ContactsPagerAdapter(Contact_main_activity.this,getSupportFragmentManager(), list, "Contect");
        viewPager = findViewById(R.id.view_pager11);
        viewPager.setAdapter(contactsPagerAdapter);
        viewPager.c(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if(appState.searchView!=null) {
                    if(appState.searchView.q()) {
                        appState.searchView.k();
                    }
                }
                // Stores the page index in shared state so code outside this activity can see
                // which page is showing.
                appState.selectedTabIndex=position;
                // Tab titles are relabelled only once the favorites selection exists.
                if(appState.favoriteContacts!=null) {
                    updateTabTitles(tabLayout,Contact_main_activity.this);
                }
            }
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Builds the tabs from the adapter's pages, so it must run after setAdapter above.
        tabLayout.setupWithViewPager(viewPager);


    }

    private void resetExitFlag() { backPressedOnce = false; }
    private void resetExitFlagDelayed() { backPressedOnce = false; }

    /**
     * Does nothing while the shared search view is still null; setupHeader assigns it in onStart,
     * and onResume posts this method with a 2000 ms delay.
     */
    private void setupSearchListeners() {
        if (appState.searchView != null) {
            appState.searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {

                @Override
                public boolean a(String query) {
                    Fragment fragment;
                    // On the contacts screen the query goes to the pager's pages; on any other
                    // screen it goes to filterApps on a newly constructed
                    // application_main_activity.
                    if (appState.currentScreen.equalsIgnoreCase("Contacts")) {
                        ContactsPagerAdapter contactsPagerAdapter = (ContactsPagerAdapter) viewPager.getAdapter();
                        try {
                            for (int i = 0; i < contactsPagerAdapter.getCount(); i++) {
                                // instantiateItem returns the fragment for that position, which is
                                // then filtered only when k0() returns true.
                                fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, i);
                                if (fragment.k0()) {
                                    if (fragment instanceof ContactsFragment) {
                                        ((ContactsFragment) fragment).filter(query);
                                    } else if (fragment instanceof FavoritesFragment) {
                                        ((FavoritesFragment) fragment).filter(query);
                                    }
                                }
                            }
                        } catch (Exception ignored) {}
                    } else {
                        new application_main_activity().filterApps(query);
                    }
                    return false;
                }
            });

            appState.searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
                @Override
                public void a() {
                    appState.handleUserAction();
                }
                // Clears every page's filter by passing an empty query, but only when
                // hasPermissions on a new FlashMainActivity instance returns true.
                @Override
                public void b() {
                    appState.handleUserAction();
                    if (new FlashMainActivity().hasPermissions(Contact_main_activity.this)) {
                        Fragment fragment;
                        if (appState.currentScreen.equalsIgnoreCase("Contacts")) {
                            ContactsPagerAdapter contactsPagerAdapter = (ContactsPagerAdapter) viewPager.getAdapter();
                            try {
                                for (int i = 0; i < contactsPagerAdapter.getCount(); i++) {
                                    fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, i);
                                    if (fragment.k0()) {
                                        if (fragment instanceof ContactsFragment) {
                                            ((ContactsFragment) fragment).filter("");
                                        } else if (fragment instanceof FavoritesFragment) {
                                            ((FavoritesFragment) fragment).filter("");
                                        }
                                    }
                                }
                            } catch (Exception ignored) {}
                        } else {
                            new application_main_activity().filterApps("");
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on every onStart, so the header's visibility is re-read from the "Header" preference
     * each time the activity becomes visible.
     */
    private void setupHeader() {
        ViewGroup tabStrip = (ViewGroup)tabLayout.getChildAt(0);
        for (int j = 0; j < tabStrip.getChildCount(); j++) {
            View tab = tabStrip.getChildAt(j);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
            layoutParams.weight = 1;
            // setMargins takes pixels, so these gaps are not scaled for screen density.
            layoutParams.setMargins(20, 10, 20, 10);
            tab.setLayoutParams(layoutParams);
            tabLayout.requestLayout();
        }
        actionBarLayout = findViewById(R.id.Rel_actionbar_set_paturn);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionBarLayout.getLayoutParams();
        // Height comes from AppState so this bar matches the action bar height used elsewhere.
        params.height = appState.getActionBarHeight(this, this);
        actionBarLayout.setLayoutParams(params);
        testButton = findViewById(R.id.btn_test);
        appState.searchView = findViewById(R.id.search_view);

        testButton.setOnClickListener(this);
        // The header is shown only when another screen opened this one with "Header" set to true;
        // its visibility later decides where back and up navigate.
        if (appState.preferences.getBoolean("Header", false)) {
            // The toolbar becomes the support action bar only here; onCreate sets it to null, so
            // without a header there is no up arrow.
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.contact));
            appState.searchView = findViewById(R.id.search_view);
            appState.headerVisible = true;
            actionBarLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.rel_stop_vol_flash).setVisibility(View.VISIBLE);
        } else {
            appState.headerVisible = false;
            actionBarLayout.setVisibility(View.GONE);
            findViewById(R.id.rel_stop_vol_flash).setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the dial code for the SIM's country in R.array.CountryCodes, where each entry is
     * "dialCode,ISO"; for an entry "1,US" and SIM ISO "us", the upper-cased ISO matches field 1
     * and "1" is returned.
     */
    String getCountryDialCode(){
        String countryIso = null;
        String dialCode = "";

        TelephonyManager telephonyManager = (TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        countryIso = telephonyManager.getSimCountryIso().toUpperCase();
        String[] countryCodes=appState.appContext.getResources().getStringArray(R.array.CountryCodes);
        for(int i=0; i<countryCodes.length; i++){
            String[] fields = countryCodes[i].split(",");
            if(fields[1].trim().equals(countryIso.trim())){
                dialCode = fields[0];
                break;
            }
        }
        // Returns an empty string when no entry matches the SIM country.
        return dialCode;
    }

    /**
     * Called before leaving this screen, so that background contact loading does not keep running
     * for a screen that is going away.
     */
    public void stopWorkers(){
        if (appState.contactLoader != null && appState.contactLoader.executor != null) {
            if(!appState.contactLoader.executor.isShutdown() ||!appState.contactLoader.executor.isTerminated()) {
                appState.contactLoader.stop();
                // The loader reference is dropped so that it is built again next time; the
                // executor holder is only stopped and kept.
                appState.contactLoader = null;
            }
        }

        if (appState.executorHolder != null && appState.executorHolder.executor != null) {
            if(!appState.executorHolder.executor.isTerminated() ||!appState.executorHolder.executor.isShutdown()) {
                appState.executorHolder.stop();
            }
        }
    }

    /**
     * Strips formatting so that cursor numbers can be compared with the selection keys in onClick;
     * a match needs the key to equal this normalized form exactly, ignoring case.
     */
    String normalizePhoneNumber(String phone){
        // Null or empty input gives an empty string, which the matching loops in onClick treat as
        // no number.
        if (phone == null || phone.length() == 0)
            return "";

        phone=phone.replace(" ","").replace("(","");

        // The leading zero is tested after spaces and "(" are removed, so "(0) 12-34" becomes
        // "0)12-34", loses the "0", and ends as "1234" once ")" and "-" are stripped.
        if(phone.substring(0,1).equalsIgnoreCase("0"))
            phone=phone.substring(1);

        phone=phone.replace(")","");
        phone=phone.replace("-", "");

        // For "+1 555-0100" with SIM dial code "1", the string reaching here is "+15550100";
        // removing "+1" leaves "5550100".
        if(phone.contains("+")){
            countryCode="+"+getCountryDialCode();
            phone=phone.replace(countryCode, "");
        }
        return phone;

    }

    /**
     * Used after saving: it clears the header flag and marks contacts as updated, so other screens
     * can tell the assignments changed.
     */
    public void openMainScreen(){

        stopWorkers();
        appState.editor.putBoolean("Header", false);
        appState.editor.apply();
        appState.headerVisible=false;
        AppSettings.getInstance().setContactsUpdated(this, true);
        Intent intent = new Intent(getApplicationContext(),FlashMainActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so this activity is not left behind
        // the main screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // To hide keyboard on touching outside the edittext
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (v instanceof EditText) {
                    Rect outRect = new Rect();
                    v.getGlobalVisibleRect(outRect);
                    // Both the visible rectangle and the raw coordinates are in screen space, so a
                    // touch outside the focused field hides the keyboard.
                    if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        v.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            // Any exception during dispatch drops the event by reporting it unhandled.
            return false;
        }
    }

    /**
     * Only the selected tab shows a count; the other is reset to its plain label, so switching
     * pages moves the count. With tab 0 selected and 12 contacts, tab 0 shows the All string
     * followed by " (12)".
     */
    public void updateTabTitles(TabLayout tabLayout,Context context) {
        // getSelectedTabPosition returns -1 when no tab is selected, which falls into the
        // favorites branch.
        if(tabLayout.getSelectedTabPosition()==0){
            if(appState.allContacts!=null) {
                String tabName = context.getResources().getString(R.string.All) + " (" + appState.allContacts.size() + ")";
                tabLayout.getTabAt(0).setText(tabName);
            }
            else {
                tabLayout.getTabAt(0).setText(context.getResources().getString(R.string.All));
            }
            tabLayout.getTabAt(1).setText(context.getResources().getString(R.string.Favorite));
        }else {
            if(appState.favoriteContacts!=null) {
                String tabName = context.getResources().getString(R.string.Favorite) + " (" + appState.favoriteContacts.size() + ")";
                tabLayout.getTabAt(1).setText(tabName);
            }
            else {
                tabLayout.getTabAt(1).setText(context.getResources().getString(R.string.Favorite));
            }
            tabLayout.getTabAt(0).setText(context.getResources().getString(R.string.All));
        }
    }

    /**
     * Handles back in priority order: close the search, close the drawer, close the popup, return
     * to the pattern list, return to the main screen when the header is visible, and otherwise
     * exit unless exiting is disabled.
     */
    @Override
    public void onBackPressed() {
        if (appState.searchView.q()) {
            appState.searchView.k();
            return;
        }

        if (FlashMainActivity.drawer != null && FlashMainActivity.drawer.isDrawerOpen(Gravity.START)) {
            // For Arabic the drawer is closed at the right edge, otherwise at the left; both close
            // without animation.
            if (PreferenceManager.getDefaultSharedPreferences(this).getString("language", "en").equalsIgnoreCase("ar")) {
                FlashMainActivity.drawer.closeDrawer(Gravity.RIGHT, false);
            } else {
                FlashMainActivity.drawer.closeDrawer(Gravity.LEFT, false);
            }
            return;
        }

        if (appState.popupVisible) {
            appState.popup.close(true);
        } else if (appState.openedFromPatterns) {
            appState.openedFromPatterns = false;
            stopWorkers();
            appState.editor.putBoolean("Header", false);
            appState.editor.apply();
            Intent intent = new Intent(getApplicationContext(), ShowallPaturnScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (actionBarLayout.getVisibility() == View.VISIBLE) {
            stopWorkers();
            appState.editor.putBoolean("Header", false);
            appState.editor.apply();
            Intent intent = new Intent(getApplicationContext(), FlashMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (!appState.exitDisabled) {

            // Flashing is stopped before any exit path, including the case where the dialog is
            // shown and the user stays.
            appState.stopFlash();

            // Exit only on a second back press within two seconds
            if (this.appState.isAppInstalled(getApplicationContext(), "com.briletia.applock.protect.lock.app")) {
                if (backPressedOnce) {
                    stopWorkers();
                    AppState.exitApp(this);
                } else {
                    backPressedOnce = true;
                    Toast.makeText(this, getApplicationContext().getResources().getString(R.string.press_again), Toast.LENGTH_SHORT).show();
                    new Handler(Looper.myLooper()).postDelayed(this::resetExitFlag, 2000);
                }
            } else if (this.appState.preferences.getBoolean("RemoveAds", false)) {
                if (backPressedOnce) {
                    stopWorkers();
                    AppState.exitApp(this);
                } else {
                    backPressedOnce = true;
                    Toast.makeText(this, getApplicationContext().getResources().getString(R.string.press_again), Toast.LENGTH_SHORT).show();
                    new Handler(Looper.myLooper()).postDelayed(this::resetExitFlagDelayed, 2000);
                }
            } else {
                // With ads, the exit confirmation opens, as on the main screen.
                dialog = new ExitDialog(this, this, R.style.SmallDialog);
                dialog.show();
            }
        }
    }

    /**
     * The click is ignored unless isClickAllowed(800) returns true.
     */
    @Override
    public void onClick(View v) {
        if (appState.isClickAllowed(800)) {
            switch (v.getId()) {
                case R.id.btn_test:
                    appState.handleUserAction();
                    if(tabLayout.getSelectedTabPosition()==0) {
                        // Preferences are initialized only when both the preferences and the
                        // editor are missing.
                        if (appState.preferences == null && appState.editor == null) {
                            appState.initPreferences(this);
                        }
                        String paturnName = appState.preferences.getString("paturnname", getApplicationContext().getResources().getString(R.string.none));
                        String paturn = appState.preferences.getString("paturntype", getApplicationContext().getResources().getString(R.string.continuous));
                        // The localized pattern type becomes a fixed English value, "Continuous"
                        // or "No Of Times", so stored entries do not depend on the display
                        // language.
                        if (paturn.equalsIgnoreCase(getResources().getString(R.string.continuous))) {
                            paturn = "Continuous";
                        } else {
                            paturn = "No Of Times";
                        }

                        Set keys;
                        HashMap map = new HashMap<>();
                        // Without a contact selection, an empty map gives zero keys, which
                        // triggers the "select contacts" toast below.
                        if (appState.allContacts != null) {
                            map = appState.allContacts.getSelectedContacts();
                            keys = map.keySet();
                        } else {
                            keys = map.keySet();
                        }

                        // A missing or empty cursor, or no selected keys, shows a toast and keeps
                        // the user here; the patterns flag is cleared in each case.
                        if (AppState.allContactsCursor == null) {
                            appState.openedFromPatterns = false;
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.plz_selectcon), Toast.LENGTH_LONG).show();
                            return;
                        }

                        if (AppState.allContactsCursor.getCount() == 0 || (keys.size() == 0)) {
                            appState.openedFromPatterns = false;
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.plz_selectcon), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String finalPaturn = paturn;
                        // Saving runs off the main thread, and openMainScreen is called right
                        // after start() without waiting, so the thread keeps reading the shared
                        // static cursor after navigation.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if (appSettings == null) {
                                        appSettings = AppSettings.getInstance();
                                    }
                                    // The analytics event is logged only when this screen was
                                    // opened from the pattern list and shouldLogEvents allows it.
                                    if(appState.openedFromPatterns && appSettings.shouldLogEvents(Contact_main_activity.this)) {
                                        FirebaseAnalytics.getInstance(Contact_main_activity.this).logEvent("T7_Contact_Assign_Save_Btn", new Bundle());
                                    }
                                    appState.openedFromPatterns = false;
                                    // The assignment counter is incremented once per save, however
                                    // many contacts are selected; the favorites branch does not
                                    // increment it.
                                    appSettings.setAssignCount(Contact_main_activity.this,appSettings.getAssignCount(Contact_main_activity.this)+1);
                                    appState.editor.putBoolean("Header", false);
                                    appState.editor.apply();
                                    // For each selected key the whole cursor is scanned from the
                                    // first row, so the work grows as keys times rows; only the
                                    // first matching row per key is saved, because of the break.
                                    for (Object entry : keys) {
                                        if (AppState.allContactsCursor.moveToFirst()) {
                                            while (!AppState.allContactsCursor.isAfterLast()) {
                                                String number = normalizePhoneNumber(AppState.allContactsCursor.getString(AppState.allContactsCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                                                if((number != "")  &&  number.equalsIgnoreCase((String)entry) ) {
                                                    contactEntry = new ContactEntry();
                                                    ContactEntry check = database.findByNumber(number);
                                                    database.close();
                                                    // A number not yet stored is inserted with both call
                                                    // and SMS alerts enabled and the same pattern name
                                                    // for both; a stored number keeps its row and only
                                                    // has its pattern type and name updated.
                                                    if(check==null){
                                                        contactEntry.setName(AppState.allContactsCursor.getString(AppState.allContactsCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                                                        contactEntry.setNumber(normalizePhoneNumber(AppState.allContactsCursor.getString(AppState.allContactsCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))));
                                                        contactEntry.setPatternType(finalPaturn);
                                                        contactEntry.setCallPattern(paturnName);
                                                        contactEntry.setSmsPattern(paturnName);
                                                        contactEntry.setCallEnabled("true");
                                                        contactEntry.setSmsEnabled("true");
                                                        database.insert(contactEntry);
                                                    }
                                                    else{
                                                        database.updatePattern(check,finalPaturn,paturnName);
                                                    }
                                                    database.close();
                                                    break;
                                                }
                                                AppState.allContactsCursor.moveToNext();
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    // ignored
                                }
                            }
                        }).start();
                        openMainScreen();
                    }
                    else if(tabLayout.getSelectedTabPosition()==1){
                        // Same flow as tab 0, but it reads the favorites selection and cursor,
                        // skips the preference initialization guard, and does not increment the
                        // assignment counter.
                        String paturnName = appState.preferences.getString("paturnname", getApplicationContext().getResources().getString(R.string.none));
                        String paturn = appState.preferences.getString("paturntype", getApplicationContext().getResources().getString(R.string.continuous));
                        if (paturn.equalsIgnoreCase(getResources().getString(R.string.continuous))) {
                            paturn = "Continuous";
                        } else {
                            paturn = "No Of Times";
                        }

                        // The favorites selection is assumed to exist here; it is read before the
                        // cursor checks.
                        Set keys = appState.favoriteContacts.getSelectedContacts().keySet();

                        if (AppState.favoriteContactsCursor == null) {
                            appState.openedFromPatterns = false;
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.plz_selectcon), Toast.LENGTH_LONG).show();
                            return;
                        }

                        // An empty favorites cursor or an empty selection shows the same toast as
                        // tab 0 and returns.
                        if (AppState.favoriteContactsCursor.getCount() == 0 || (keys.size() == 0)) {
                            appState.openedFromPatterns = false;
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.plz_selectcon), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String finalPaturn = paturn;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if(appState.openedFromPatterns && appSettings.shouldLogEvents(Contact_main_activity.this)) {
                                        FirebaseAnalytics.getInstance(Contact_main_activity.this).logEvent("T7_Contact_Assign_Save_Btn", new Bundle());
                                    }
                                    appState.openedFromPatterns = false;
                                    appState.editor.putBoolean("Header", false);
                                    appState.editor.apply();
                                    for (Object entry : keys) {
                                        if (AppState.favoriteContactsCursor.moveToFirst()) {
                                            while (!AppState.favoriteContactsCursor.isAfterLast()) {

                                                String number = normalizePhoneNumber(AppState.favoriteContactsCursor.getString(AppState.favoriteContactsCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                                                // Rows whose normalized number is empty are skipped,
                                                // so a key never matches a row that has no usable
                                                // number.
                                                if((!number.equals( "") )&& number.equalsIgnoreCase((String)entry)) {
                                                    contactEntry=new ContactEntry();
                                                    // The stored entry is looked up by the normalized
                                                    // number, so numbers that differ only in formatting
                                                    // map to the same row.
                                                    ContactEntry check = database.findByNumber(number);
                                                    database.close();
                                                    if(check==null){
                                                        contactEntry.setName(AppState.favoriteContactsCursor.getString(AppState.favoriteContactsCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                                                        contactEntry.setNumber(normalizePhoneNumber(AppState.favoriteContactsCursor.getString(AppState.favoriteContactsCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))));
                                                        contactEntry.setPatternType(finalPaturn);
                                                        contactEntry.setCallPattern(paturnName);
                                                        contactEntry.setSmsPattern(paturnName);
                                                        contactEntry.setCallEnabled("true");
                                                        contactEntry.setSmsEnabled("true");
                                                        database.insert(contactEntry);
                                                    }
                                                    else{
                                                        database.updatePattern(check,finalPaturn,paturnName);
                                                    }
                                                    database.close();
                                                    break;
                                                }
                                                AppState.favoriteContactsCursor.moveToNext();
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    // ignored
                                }
                            }
                        }).start();
                        openMainScreen();
                    }

                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appState.attachContext(getApplicationContext());
        setContentView(R.layout.contact_main_activity);

        if (appState.preferences == null) {
            appState.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
        appState.applyLanguage(appState.preferences.getString("language", "en"),this);
        appState.initialize();

        appState.currentActivity = this;
        appState.initScreen(this);
        appState.appContext = getApplicationContext();
        appState.initPreferences(appState.appContext);
        database = new ContactAssignDb(this);
        setupViewPager();

        toolbar = findViewById(R.id.toolbar);
        // The toolbar is not used as the action bar here; setupHeader installs it only when the
        // header is shown.
        setSupportActionBar(null);
        toolbar.setTitleTextColor(Color.parseColor("#212121"));

    }

    /**
     * Connects the shared search view, assigned in setupHeader, to the search menu item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        appState.searchView.setMenuItem(item);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Detaches the listeners, adapter and page listener so the search view held by the singleton
     * no longer references this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        appState.searchView.setOnQueryTextListener(null);
        appState.searchView.setOnSearchViewListener(null);
        viewPager.setAdapter(null);
        viewPager.c(null);
        super.onDestroy();
    }

    /**
     * The up arrow clears the header flag, then returns to the pattern list if this screen was
     * opened from there, or to the main screen if the header is visible; it reports the item as
     * handled in either case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            appState.handleUserAction();
            appState.editor.putBoolean("Header", false);
            appState.editor.apply();
            if (appState.openedFromPatterns) {
                appState.openedFromPatterns = false;
                stopWorkers();
                Intent intent = new Intent(getApplicationContext(), ShowallPaturnScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else if (actionBarLayout.getVisibility() == View.VISIBLE) {
                openMainScreen();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses the exit dialog and stops any running flash, so neither continues while the
     * activity is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (appState.flashRunner != null)
            appState.stopFlash();
    }

    /**
     * Each resume marks the shared screen as "Contacts", which the search listener checks to route
     * queries to the contact pages.
     */
    @Override
    protected void onResume() {
        super.onResume();
        appState.currentScreen="Contacts";
        updateTabTitles(tabLayout,this);
        // Attaching the search listeners is delayed 2000 ms, and it is posted again on every
        // resume.
        new Handler(Looper.getMainLooper()).postDelayed(this::setupSearchListeners, 2000);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // On Lollipop and later the status bar is drawn opaque in the app color before the header
        // is set up.
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.stutus_barnew));
        }
        setupHeader();
    }

    @Override
    protected void onStop() {
        System.gc();
        super.onStop();
    }

    @Override
    public void refreshHint() {
        appState.searchView.setHint(getResources().getString(R.string.search_hint_coman));
    }
}
