/*
 * Keeps the app's flags, counters, strings and two flash patterns in two SharedPreferences files
 * and hands them out through one shared instance from getInstance. Every accessor takes a Context,
 * opens its file on first use through initPrefs or initSecondaryPrefs, and caches that handle for
 * later calls. Getters check contains first and return a hard-coded fallback when a key has never
 * been written. Setters write one key, or a whole pattern, through an editor and apply, so a
 * getter on the same instance sees the new value at once while the disk write happens later.
 */
package app.flash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import model.AlertConfig;
import model.CallFlashPattern;

/**
 * Facade over two preference stores. Keys written through prefs live in the "MyPreferences" file,
 * and keys written through secondaryPrefs live in the default preferences file. Each key's
 * getter and setter use the same store. If one of them is moved to the other store, the getter
 * will only ever return its default.
 */
public class SettingsStore {

    /**
     * Name of the main file, used both as the source name for the move into device-protected
     * storage and for opening the file, so the move and the reads point at the same file.
     */
    private final String prefsName;
    /**
     * Handle to the main file. It is null until the first initPrefs call and is never reassigned
     * after that, so the Context passed on that first call decides where the file is read from.
     */
    private SharedPreferences prefs;
    /**
     * Handle to the default preferences file. It is opened lazily, and once set it is kept for the
     * life of this instance.
     */
    private SharedPreferences secondaryPrefs;

    /**
     * Shared instance created by getInstance. The constructor is public, so other instances can
     * exist, each with its own cached handles that start out null.
     */
    private static SettingsStore instance;

    /**
     * Only the file name is fixed here, because opening either file needs a Context and every
     * public method brings its own.
     */
    public SettingsStore() {
        prefsName = "MyPreferences";
    }

    /**
     * Opens the default preferences file from the Context as given, with no move into
     * device-protected storage. After the first call, later contexts are ignored.
     */
    private void initSecondaryPrefs(Context context) {
        if (secondaryPrefs == null)
            secondaryPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Opens the main file once. On API 24 and above it first moves any copy from the normal
     * credential storage into device-protected storage and then reads from there. Device-protected
     * storage can be read before the user unlocks the device after a reboot.
     */
    private void initPrefs(Context context) {
        if (prefs == null) {
            // createDeviceProtectedStorageContext and moveSharedPreferencesFrom only exist from
            // API level 24, so older devices skip straight to opening the file from the given
            // Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Keep preferences in device-protected storage, moving any existing ones over
                Context storageContext = context.createDeviceProtectedStorageContext();
                // The move returns true when the file was moved or when there was nothing to move,
                // so on a second run it just returns true. If it fails, only a warning is logged
                // and the code carries on. Reads then come from the device-protected copy, and any
                // key missing there yields the getter's fallback.
                if (!storageContext.moveSharedPreferencesFrom(context, prefsName)) {
                    Log.w("SharedPreference", "Failed to migrate shared preferences.");
                }
                // The parameter is swapped so that the getSharedPreferences call below opens the
                // file in device-protected storage rather than in the storage of the Context
                // passed in.
                context = storageContext;
            }
            // MODE_PRIVATE restricts the file to this app. The handle is cached here, which stops
            // both the SDK branch and the move from running again on this instance.
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }


    /**
     * Creates the shared instance lazily on the first call and returns that same object on every
     * later call.
     */
    public static SettingsStore getInstance() {
        if (instance == null)
            instance = new SettingsStore();
        return instance;
    }

    /**
     * Reads from the default file. The fallback is true, so until setHaveToShowEnableAutoStart
     * writes false the answer is true.
     */
    public boolean isHaveToShowEnableAutoStart(Context context) {
        initSecondaryPrefs(context);
        // When the key is present its stored value is returned and the getBoolean default is never
        // used. When it is absent, the else branch returns true. A key stored as another type
        // would make getBoolean throw ClassCastException.
        if (secondaryPrefs.contains("IsHaveToShowEnableAutoStart"))
            return secondaryPrefs.getBoolean("IsHaveToShowEnableAutoStart", true);
        else
            return true;
    }

    /**
     * Stores the string exactly as given. apply updates the in-memory map at once and writes to
     * disk in the background.
     */
    public void setInterAdFirebase(Context context, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("INTER_AD_FIREBASE", value);
        editor.apply();
    }

    /**
     * Writes to the main file, the same file that holds the other RATEUS string keys set further
     * down.
     */
    public void setRateusShowVersionFirebase(Context context, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("RATEUS_SHOWVERSIONFIREBASE", value);
        editor.apply();
    }

    /**
     * Main file, fallback false. It shares its key with setShowMainScreenApplicationListHelp, so
     * the help shows only after that setter writes true.
     */
    public boolean isShowMainScreenApplicationListHelp(Context context) {
        initPrefs(context);
        if (prefs.contains("ShowMainScreenApplicationListHelp"))
            return prefs.getBoolean("ShowMainScreenApplicationListHelp", false);
        else
            return false;
    }

    /**
     * Default file. isLockScreen falls back to true, so writing false here is the only way for
     * that getter to return false.
     */
    public void setLockScreen(Context context, boolean value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putBoolean("isLockScreen", value);
        editor.apply();
    }

    /**
     * Stores any string with no format check. getStartTime returns "00:00" when nothing is stored,
     * so code that parses the value must accept both the fallback and whatever was written here.
     */
    public void setStartTime(Context context, String value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putString("StartTime", value);
        editor.apply();
    }

    /**
     * Default file, fallback false. setNeverAskMain writes this key.
     */
    public boolean isNeverAskMain(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("NeverAskMain"))
            return secondaryPrefs.getBoolean("NeverAskMain", false);
        else
            return false;
    }

    /**
     * Default file. isDialogShow reads this key back with a fallback of false.
     */
    public void setDialogShow(Context context, boolean value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putBoolean("DIALOG_SHOW", value);
        editor.apply();
    }

    /**
     * Counterpart of setStartTime. getStopTime falls back to "06:00", so a fresh install reads a
     * range from "00:00" to "06:00".
     */
    public void setStopTime(Context context, String value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putString("StopTime", value);
        editor.apply();
    }

    /**
     * Main file, fallback false. setInAppReviewShow writes the same key.
     */
    public boolean isInAppReviewShow(Context context) {
        initPrefs(context);
        if (prefs.contains("IsInAppReviewShow"))
            return prefs.getBoolean("IsInAppReviewShow", false);
        else
            return false;
    }

    /**
     * Default file. isFirstLaunch returns false until this setter has stored true, so a fresh
     * install reads false.
     */
    public void setFirstLaunch(Context context, boolean value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putBoolean("First_Launch", value);
        editor.apply();
    }

    /**
     * Main file. isTermYesNo falls back to true, so false is only returned after this setter has
     * stored it.
     */
    public void setTermYesNo(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("TERM_YES_NO", value);
        editor.apply();
    }

    /**
     * Main file, fallback true. setLockScreenValueChangeForOldUser is what turns it false.
     */
    public boolean isLockScreenValueChangeForOldUser(Context context) {
        initPrefs(context);
        if (prefs.contains("IsLockScreenValueChangeForOldUser"))
            return prefs.getBoolean("IsLockScreenValueChangeForOldUser", true);
        else
            return true;
    }

    /**
     * Default file. isNotificationAlerts reads this key with a fallback of false.
     */
    public void setNotificationAlerts(Context context, boolean value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putBoolean("isNotificationAlerts", value);
        editor.apply();
    }

    /**
     * Stores the timestamp as an opaque string. No parsing or validation happens in this class.
     */
    public void setTermTimeStamp(Context context, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("TERM_TIME_STAMP", value);
        editor.apply();
    }

    /**
     * Main file, fallback true, so this option counts as enabled until setMainFlashOptionEnable
     * stores false.
     */
    public boolean isMainFlashOptionEnable(Context context) {
        initPrefs(context);
        if (prefs.contains("IsMainFlashOptionEnable"))
            return prefs.getBoolean("IsMainFlashOptionEnable", true);
        else
            return true;
    }

    /**
     * Default file. isCallAlerts reads this key with a fallback of false.
     */
    public void setCallAlerts(Context context, boolean value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putBoolean("isCallAlerts", value);
        editor.apply();
    }

    /**
     * Main file. isDemoPatternEvent reads this key back with a fallback of true.
     */
    public void setDemoPatternEvent(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DEMO_PATTERN_EVENT", value);
        editor.apply();
    }

    /**
     * Main file, fallback false. setNewUserEvent writes the same key.
     */
    public boolean isNewUserEvent(Context context) {
        initPrefs(context);
        if (prefs.contains("isNewUserEvent"))
            return prefs.getBoolean("isNewUserEvent", false);
        else
            return false;
    }

    /**
     * One of three phone-mode flags in the main file, alongside the Silent and Vibration ones. All
     * three getters fall back to true.
     */
    public void setFlashOnNormalPhoneModeEnable(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsFlashOnNormalPhoneModeEnable", value);
        editor.apply();
    }

    /**
     * Overwrites the stored count with the given value. The class does no arithmetic itself, so a
     * caller that wants to count reads getUnhappyCount, adds to it and writes the result back
     * here.
     */
    public void setUnhappyCount(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("unhappycount", value);
        editor.apply();
    }

    /**
     * Default file, fallback false. setNightMode writes the same key.
     */
    public boolean isNightMode(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("isNightMode"))
            return secondaryPrefs.getBoolean("isNightMode", false);
        else
            return false;
    }

    /**
     * Default file. isSmsAlerts reads this key with a fallback of false.
     */
    public void setSmsAlerts(Context context, boolean value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putBoolean("isSmsAlerts", value);
        editor.apply();
    }

    /**
     * Main file string, stored verbatim like the other RATEUS values set in this class.
     */
    public void setRateusShowOrNotFirebase(Context context, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("RATEUS_SHOWORNOTFIREBASE", value);
        editor.apply();
    }

    /**
     * The key string must match setLowBatteryOn character for character. Renaming it in one place
     * leaves stored values unread, and the getter would then return false.
     */
    public boolean isLowBatteryOn(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("isLowbattryon"))
            return secondaryPrefs.getBoolean("isLowbattryon", false);
        else
            return false;
    }

    /**
     * Main file. isFlashOnSilentPhoneModeEnable falls back to true when this key is absent.
     */
    public void setFlashOnSilentPhoneModeEnable(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsFlashOnSilentPhoneModeEnable", value);
        editor.apply();
    }

    /**
     * Main file string, stored verbatim with no conversion.
     */
    public void setRateusShowVersionDifferenceFirebase(Context context, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("RATEUS_SHOWVERSIONDIFFERENCEFIREBASE", value);
        editor.apply();
    }

    /**
     * Default file, fallback false. setStopVolume writes this key.
     */
    public boolean isStopVolume(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("isStopVolume"))
            return secondaryPrefs.getBoolean("isStopVolume", false);
        else
            return false;
    }

    /**
     * Main file. isFlashOnVibrationPhoneModeEnable falls back to true when this key is absent.
     */
    public void setFlashOnVibrationPhoneModeEnable(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsFlashOnVibrationPhoneModeEnable", value);
        editor.apply();
    }

    /**
     * Main file, fallback "en". getPreLanguage uses a different key in the default file with the
     * same fallback, so the two values can differ once either one is written.
     */
    public String getLanguage(Context context) {
        initPrefs(context);
        if (prefs.contains("language"))
            return prefs.getString("language", "en");
        else
            return "en";
    }

    /**
     * Default file. isGetStart reads this key with a fallback of false.
     */
    public void setGetStart(Context context, boolean value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putBoolean("getstart", value);
        editor.apply();
    }

    /**
     * Main file, fallback 0. The LAUNCH_CNT key is separate from the long-valued add_launch_count
     * kept in the default file.
     */
    public int getLaunchCount(Context context) {
        initPrefs(context);
        if (prefs.contains("LAUNCH_CNT"))
            return prefs.getInt("LAUNCH_CNT", 0);
        else
            return 0;
    }

    /**
     * Main file. isHappyClick reads this key with a fallback of false.
     */
    public void setHappyClick(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("happyclick", value);
        editor.apply();
    }

    /**
     * Main file, fallback 140. The fallback is returned only when setMinVersionCode has never
     * written the key.
     */
    public int getMinVersionCode(Context context) {
        initPrefs(context);
        if (prefs.contains("minversioncode"))
            return prefs.getInt("minversioncode", 140);
        else
            return 140;
    }

    /**
     * Default file. The matching getter falls back to false.
     */
    public void setHaveToSetDefaultPatternAtFirstLaunchInPopularApps(Context context, boolean value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putBoolean("IsHaveToSetDefaultPatternAtFirstLaunchInPopularApps", value);
        editor.apply();
    }

    /**
     * Main file, fallback "ac". The native and banner defaults are separate keys with the same
     * fallback.
     */
    public String getNativeAdsDefault(Context context) {
        initPrefs(context);
        if (prefs.contains("NATIVEADSDFULT"))
            return prefs.getString("NATIVEADSDFULT", "ac");
        else
            return "ac";
    }

    /**
     * Default file. It writes the key isHaveToShowEnableAutoStart reads, and that getter returns
     * true until false is stored here.
     */
    public void setHaveToShowEnableAutoStart(Context context, boolean value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putBoolean("IsHaveToShowEnableAutoStart", value);
        editor.apply();
    }

    /**
     * Returned as one comma-separated string in both the stored and fallback cases. Splitting it
     * is left to the caller.
     */
    public String getNativeAdsList(Context context) {
        initPrefs(context);
        if (prefs.contains("NATIVEADSLIST"))
            return prefs.getString("NATIVEADSLIST", "ac,cal,fl,al,st,mg,mi,qr");
        else
            return "ac,cal,fl,al,st,mg,mi,qr";
    }

    /**
     * Main file. It writes the key that isShowMainScreenApplicationListHelp reads.
     */
    public void setShowMainScreenApplicationListHelp(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ShowMainScreenApplicationListHelp", value);
        editor.apply();
    }

    /**
     * Main file, fallback true. setHelpShowNew writes the same key.
     */
    public boolean isHelpShowNew(Context context) {
        initPrefs(context);
        if (prefs.contains("HELP_SHOW_NEW"))
            return prefs.getBoolean("HELP_SHOW_NEW", true);
        else
            return true;
    }

    /**
     * Default file. isNeverAskMain reads this key with a fallback of false.
     */
    public void setNeverAskMain(Context context, boolean value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putBoolean("NeverAskMain", value);
        editor.apply();
    }

    /**
     * Main file, fallback true. setNotiPatternTestEvent writes the same key.
     */
    public boolean isNotiPatternTestEvent(Context context) {
        initPrefs(context);
        if (prefs.contains("NOTI_PATTERN_TEST_EVENT"))
            return prefs.getBoolean("NOTI_PATTERN_TEST_EVENT", true);
        else
            return true;
    }

    /**
     * Main file. It pairs with isInAppReviewShow, whose fallback is false.
     */
    public void setInAppReviewShow(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsInAppReviewShow", value);
        editor.apply();
    }

    /**
     * Main file, fallback 2. getCountCall uses its own key with the same fallback.
     */
    public int getCountNoti(Context context) {
        initPrefs(context);
        if (prefs.contains("count_noti"))
            return prefs.getInt("count_noti", 2);
        else
            return 2;
    }

    /**
     * Main file. It is the only way for isLockScreenValueChangeForOldUser to return false.
     */
    public void setLockScreenValueChangeForOldUser(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsLockScreenValueChangeForOldUser", value);
        editor.apply();
    }

    /**
     * Default file, fallback 20. setBatteryLevel stores any int with no range check.
     */
    public int getBatteryLevel(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("BattryLevel"))
            return secondaryPrefs.getInt("BattryLevel", 20);
        else
            return 20;
    }

    /**
     * Main file. isMainFlashOptionEnable reads this key with a fallback of true.
     */
    public void setMainFlashOptionEnable(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsMainFlashOptionEnable", value);
        editor.apply();
    }

    /**
     * Main file, fallback true. setPhoneStatePerEvent writes the same key.
     */
    public boolean isPhoneStatePerEvent(Context context) {
        initPrefs(context);
        if (prefs.contains("PHONE_STATE_PER_EVENT"))
            return prefs.getBoolean("PHONE_STATE_PER_EVENT", true);
        else
            return true;
    }

    /**
     * Default file boolean. It is stored verbatim with no companion logic in this class.
     */
    public void setMoreAppsClicked(Context context, boolean value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putBoolean("moreappsclicked", value);
        editor.apply();
    }

    /**
     * Main file, fallback true. setPlayTestEvent writes the same key.
     */
    public boolean isPlayTestEvent(Context context) {
        initPrefs(context);
        if (prefs.contains("PLAY_TEST_EVENT"))
            return prefs.getBoolean("PLAY_TEST_EVENT", true);
        else
            return true;
    }

    /**
     * Main file. isNewUserEvent reads this key with a fallback of false.
     */
    public void setNewUserEvent(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isNewUserEvent", value);
        editor.apply();
    }

    /**
     * Default file, fallback "en". This key is separate from the main file's "language" key.
     */
    public String getPreLanguage(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("prelanguage"))
            return secondaryPrefs.getString("prelanguage", "en");
        else
            return "en";
    }

    /**
     * Default file. isNightMode reads this key with a fallback of false.
     */
    public void setNightMode(Context context, boolean value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putBoolean("isNightMode", value);
        editor.apply();
    }

    /**
     * Main file, fallback "$2.99" as a literal string. It is not derived from getCurrencyValue, so
     * with only one of the two keys stored, a caller gets one stored value paired with the other's
     * fallback.
     */
    public String getPurchaseValue(Context context) {
        initPrefs(context);
        if (prefs.contains("PurchaseValue"))
            return prefs.getString("PurchaseValue", "$2.99");
        else
            return "$2.99";
    }

    /**
     * Default file. It writes the key isLowBatteryOn checks.
     */
    public void setLowBatteryOn(Context context, boolean value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putBoolean("isLowbattryon", value);
        editor.apply();
    }

    /**
     * Main file, fallback false. setRtlAds writes the same key.
     */
    public boolean isRtlAds(Context context) {
        initPrefs(context);
        if (prefs.contains("RTLADS"))
            return prefs.getBoolean("RTLADS", false);
        else
            return false;
    }

    /**
     * Default file boolean, stored as given.
     */
    public void setDontShowAgain(Context context, boolean value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putBoolean("dontshowagain", value);
        editor.apply();
    }

    /**
     * Main file, fallback 0. setRateUsLaunchCount overwrites the value rather than adding to it.
     */
    public int getRateUsLaunchCount(Context context) {
        initPrefs(context);
        if (prefs.contains("rateuslaunchcount"))
            return prefs.getInt("rateuslaunchcount", 0);
        else
            return 0;
    }

    /**
     * Default file. isStopVolume reads this key with a fallback of false.
     */
    public void setStopVolume(Context context, boolean value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putBoolean("isStopVolume", value);
        editor.apply();
    }

    /**
     * Default file, fallback false. setRemoveAds writes the same key.
     */
    public boolean isRemoveAds(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("RemoveAds"))
            return secondaryPrefs.getBoolean("RemoveAds", false);
        else
            return false;
    }

    /**
     * Main file. getLanguage returns "en" until this setter has stored a value.
     */
    public void setLanguage(Context context, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("language", value);
        editor.apply();
    }

    /**
     * Main file, fallback true. setShowAddHelp writes the same key.
     */
    public boolean isShowAddHelp(Context context) {
        initPrefs(context);
        if (prefs.contains("showAddHelp"))
            return prefs.getBoolean("showAddHelp", true);
        else
            return true;
    }

    /**
     * Builds a new pattern from six separate keys, each checked on its own. For example, if only
     * the on-duration key holds 250, the result has id 1, name "Call Pattern 1", on 250, off 400,
     * continuous 1 and count 1. Changing the returned object stores nothing until it is passed to
     * saveCallVelviNex.
     */
    public CallFlashPattern getCallVelviNex(Context context) {
        initPrefs(context);
        // A new object is built on every call, so separate callers never share or overwrite each
        // other's copies.
        CallFlashPattern mCallVelviNex = new CallFlashPattern();
        mCallVelviNex.setId((prefs.contains("saveCallVelviNexID")) ? prefs.getInt("saveCallVelviNexID", 1) : 1);
        mCallVelviNex.setName((prefs.contains("saveCallVelviNexName")) ? prefs.getString("saveCallVelviNexName", "Call Pattern 1") : "Call Pattern 1");
        mCallVelviNex.setOnDuration((prefs.contains("saveCallVelviNexOnDuration")) ? prefs.getInt("saveCallVelviNexOnDuration", 100) : 100);
        mCallVelviNex.setOffDuration((prefs.contains("saveCallVelviNexOffDuration")) ? prefs.getInt("saveCallVelviNexOffDuration", 400) : 400);
        mCallVelviNex.setContinuous((prefs.contains("saveCallVelviNexContinuous")) ? prefs.getInt("saveCallVelviNexContinuous", 1) : 1);
        mCallVelviNex.setCount((prefs.contains("saveCallVelviNexCount")) ? prefs.getInt("saveCallVelviNexCount", 1) : 1);
        return mCallVelviNex;
    }

    /**
     * Main file. It overwrites LAUNCH_CNT, which getLaunchCount reads with a fallback of 0.
     */
    public void setLaunchCount(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("LAUNCH_CNT", value);
        editor.apply();
    }

    /**
     * The key must only be written with putLong, as setAddLaunchCount does. getLong throws
     * ClassCastException if the same key was stored as an int.
     */
    public long getAddLaunchCount(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("add_launch_count"))
            return secondaryPrefs.getLong("add_launch_count", 0);
        else
            return 0;
    }

    /**
     * Same field-by-field rebuild as getCallVelviNex, but it fills an AlertConfig and reads
     * the saveSMS* keys.
     */
    public AlertConfig getSmsVelviNex(Context context) {
        // Unlike the call pattern, the fallbacks here are on 100, off 100 and count 2, and there
        // is no continuous field. With nothing saved, the result is id 1, "Notification Pattern
        // 1", 100, 100 and 2.
        initPrefs(context);
        AlertConfig mSmsVelviNex = new AlertConfig();
        mSmsVelviNex.setId((prefs.contains("saveSMSVelviNexID")) ? prefs.getInt("saveSMSVelviNexID", 1) : 1);
        mSmsVelviNex.setName((prefs.contains("saveSMSVelviNexName")) ? prefs.getString("saveSMSVelviNexName", "Notification Pattern 1") : "Notification Pattern 1");
        mSmsVelviNex.setOnDuration((prefs.contains("saveSMSVelviNexOnDuration")) ? prefs.getInt("saveSMSVelviNexOnDuration", 100) : 100);
        mSmsVelviNex.setOffDuration((prefs.contains("saveSMSVelviNexOffDuration")) ? prefs.getInt("saveSMSVelviNexOffDuration", 100) : 100);
        mSmsVelviNex.setCount((prefs.contains("saveSMSVelviNexCount")) ? prefs.getInt("saveSMSVelviNexCount", 2) : 2);
        return mSmsVelviNex;
    }

    /**
     * Main file int, stored as given with no bounds.
     */
    public void setNotShowLikeUsDays(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("notshowlikeusdays", value);
        editor.apply();
    }

    /**
     * Main file, fallback true. setAllPerEvent writes the same key.
     */
    public boolean isAllPerEvent(Context context) {
        initPrefs(context);
        if (prefs.contains("ALL_PER_EVENT"))
            return prefs.getBoolean("ALL_PER_EVENT", true);
        else
            return true;
    }

    /**
     * Default file, fallback "00:00". It is returned unparsed, whatever setStartTime stored.
     */
    public String getStartTime(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("StartTime"))
            return secondaryPrefs.getString("StartTime", "00:00");
        else
            return "00:00";
    }

    /**
     * Main file. Once written, it replaces the fallback of 140 that getMinVersionCode returns.
     */
    public void setMinVersionCode(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("minversioncode", value);
        editor.apply();
    }

    /**
     * Main file, fallback "ac". setBannerAdsDefault writes the same key.
     */
    public String getBannerAdsDefault(Context context) {
        initPrefs(context);
        if (prefs.contains("BANNERADSDFULT"))
            return prefs.getString("BANNERADSDFULT", "ac");
        else
            return "ac";
    }

    /**
     * Default file, fallback "06:00", returned unparsed.
     */
    public String getStopTime(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("StopTime"))
            return secondaryPrefs.getString("StopTime", "06:00");
        else
            return "06:00";
    }

    /**
     * Main file. It writes the key that getNativeAdsDefault reads.
     */
    public void setNativeAdsDefault(Context context, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("NATIVEADSDFULT", value);
        editor.apply();
    }

    /**
     * The key "BANNERADLIST" is shared with setBannerAdsList, and both must keep the same
     * spelling. The fallback is a comma-separated string left for the caller to split.
     */
    public String getBannerAdsList(Context context) {
        initPrefs(context);
        if (prefs.contains("BANNERADLIST"))
            return prefs.getString("BANNERADLIST", "cal,sw,fl,ac,al,mg,st,mi,qr");
        else
            return "cal,sw,fl,ac,al,mg,st,mi,qr";
    }

    /**
     * Main file, fallback true. setTermYesNo writes the same key.
     */
    public boolean isTermYesNo(Context context) {
        initPrefs(context);
        if (prefs.contains("TERM_YES_NO"))
            return prefs.getBoolean("TERM_YES_NO", true);
        else
            return true;
    }

    /**
     * Main file. It replaces the comma-separated list that getNativeAdsList returns.
     */
    public void setNativeAdsList(Context context, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("NATIVEADSLIST", value);
        editor.apply();
    }

    /**
     * Main file, fallback 2. setCountCall writes the same key.
     */
    public int getCountCall(Context context) {
        initPrefs(context);
        if (prefs.contains("count_call"))
            return prefs.getInt("count_call", 2);
        else
            return 2;
    }

    /**
     * Main file, fallback true. setDemoPatternEvent writes the same key.
     */
    public boolean isDemoPatternEvent(Context context) {
        initPrefs(context);
        if (prefs.contains("DEMO_PATTERN_EVENT"))
            return prefs.getBoolean("DEMO_PATTERN_EVENT", true);
        else
            return true;
    }

    /**
     * Main file. isHelpShowNew reads this key with a fallback of true.
     */
    public void setHelpShowNew(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("HELP_SHOW_NEW", value);
        editor.apply();
    }

    /**
     * Main file, fallback true. setCallPatternTestEvent writes the same key.
     */
    public boolean isCallPatternTestEvent(Context context) {
        initPrefs(context);
        if (prefs.contains("CALL_PATTERN_TEST_EVENT"))
            return prefs.getBoolean("CALL_PATTERN_TEST_EVENT", true);
        else
            return true;
    }

    /**
     * Main file, fallback 0. It pairs with setUnhappyCount, which overwrites the count.
     */
    public int getUnhappyCount(Context context) {
        initPrefs(context);
        if (prefs.contains("unhappycount"))
            return prefs.getInt("unhappycount", 0);
        else
            return 0;
    }

    /**
     * Main file int, stored verbatim.
     */
    public void setNotNowCountLikeRateUs(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("notnowcountlikerateus", value);
        editor.apply();
    }

    /**
     * Main file, fallback 0. setCountToShowRateUs writes the same key.
     */
    public int getCountToShowRateUs(Context context) {
        initPrefs(context);
        if (prefs.contains("counttoshowrateus"))
            return prefs.getInt("counttoshowrateus", 0);
        else
            return 0;
    }

    /**
     * Main file int, stored verbatim.
     */
    public void setNotShowRateUsDays(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("notshowrateusdays", value);
        editor.apply();
    }

    /**
     * Main file, fallback "INR". It is independent of the PurchaseValue key.
     */
    public String getCurrencyValue(Context context) {
        initPrefs(context);
        if (prefs.contains("CURRENCY_VALUE"))
            return prefs.getString("CURRENCY_VALUE", "INR");
        else
            return "INR";
    }

    /**
     * Main file int, stored verbatim.
     */
    public void setNotNowCount(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("notnowcount", value);
        editor.apply();
    }

    /**
     * Main file, fallback false. setCustomUpdateRequired writes the same key.
     */
    public boolean isCustomUpdateRequired(Context context) {
        initPrefs(context);
        if (prefs.contains("customupdaterequired"))
            return prefs.getBoolean("customupdaterequired", false);
        else
            return false;
    }

    /**
     * Main file. isShowAddHelp reads this key with a fallback of true.
     */
    public void setShowAddHelp(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showAddHelp", value);
        editor.apply();
    }

    /**
     * Main file. isNotiPatternTestEvent reads this key with a fallback of true.
     */
    public void setNotiPatternTestEvent(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("NOTI_PATTERN_TEST_EVENT", value);
        editor.apply();
    }

    /**
     * Main file, fallback 1. getInAppUpdateMaxVersionCodeOfDevice also falls back to 1, so with
     * neither stored the two values are equal.
     */
    public int getInAppUpdateLatestVersionCode(Context context) {
        initPrefs(context);
        if (prefs.contains("InAppUpdateLatestVersionCode"))
            return prefs.getInt("InAppUpdateLatestVersionCode", 1);
        else
            return 1;
    }

    /**
     * Writes with putLong, the type getAddLaunchCount reads with getLong.
     */
    public void setAddLaunchCount(Context context, long value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putLong("add_launch_count", value);
        editor.apply();
    }

    /**
     * Main file. It overwrites the value getCountNoti returns, which falls back to 2.
     */
    public void setCountNoti(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("count_noti", value);
        editor.apply();
    }

    /**
     * Main file, fallback 0. setInAppUpdateLaunchCount writes the same key.
     */
    public int getInAppUpdateLaunchCount(Context context) {
        initPrefs(context);
        if (prefs.contains("InAppUpdateLaunchCount"))
            return prefs.getInt("InAppUpdateLaunchCount", 0);
        else
            return 0;
    }

    /**
     * Main file. isAllPerEvent reads this key with a fallback of true.
     */
    public void setAllPerEvent(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ALL_PER_EVENT", value);
        editor.apply();
    }

    /**
     * Default file, stored with no range check. getBatteryLevel returns 20 until this setter has
     * run.
     */
    public void setBatteryLevel(Context context, int value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putInt("BattryLevel", value);
        editor.apply();
    }

    /**
     * Main file, fallback 1. setInAppUpdateMaxVersionCodeOfDevice writes the same key.
     */
    public int getInAppUpdateMaxVersionCodeOfDevice(Context context) {
        initPrefs(context);
        if (prefs.contains("InAppUpdateMaxVersionCodeOfDevice"))
            return prefs.getInt("InAppUpdateMaxVersionCodeOfDevice", 1);
        else
            return 1;
    }

    /**
     * Main file int, stored verbatim.
     */
    public void setAskMeLaterDays(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("askmelaterdays", value);
        editor.apply();
    }

    /**
     * Main file. isPhoneStatePerEvent reads this key with a fallback of true.
     */
    public void setPhoneStatePerEvent(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PHONE_STATE_PER_EVENT", value);
        editor.apply();
    }

    /**
     * Main file. It writes the key getBannerAdsDefault reads.
     */
    public void setBannerAdsDefault(Context context, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("BANNERADSDFULT", value);
        editor.apply();
    }

    /**
     * Main file. isPlayTestEvent reads this key with a fallback of true.
     */
    public void setPlayTestEvent(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PLAY_TEST_EVENT", value);
        editor.apply();
    }

    /**
     * Default file, fallback true. setLockScreen writes the same key.
     */
    public boolean isLockScreen(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("isLockScreen"))
            return secondaryPrefs.getBoolean("isLockScreen", true);
        else
            return true;
    }

    /**
     * Main file. The key string must match getBannerAdsList exactly.
     */
    public void setBannerAdsList(Context context, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("BANNERADLIST", value);
        editor.apply();
    }

    /**
     * Default file. getPreLanguage reads this key with a fallback of "en".
     */
    public void setPreLanguage(Context context, String value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putString("prelanguage", value);
        editor.apply();
    }

    /**
     * Default file, fallback false. setDialogShow writes the same key.
     */
    public boolean isDialogShow(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("DIALOG_SHOW"))
            return secondaryPrefs.getBoolean("DIALOG_SHOW", false);
        else
            return false;
    }

    /**
     * Main file. It overwrites the value getCountCall returns, which falls back to 2.
     */
    public void setCountCall(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("count_call", value);
        editor.apply();
    }

    /**
     * Main file. It replaces the "$2.99" fallback returned by getPurchaseValue.
     */
    public void setPurchaseValue(Context context, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PurchaseValue", value);
        editor.apply();
    }

    /**
     * Default file, fallback false. setFirstLaunch writes the same key.
     */
    public boolean isFirstLaunch(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("First_Launch"))
            return secondaryPrefs.getBoolean("First_Launch", false);
        else
            return false;
    }

    /**
     * Main file. isCallPatternTestEvent reads this key with a fallback of true.
     */
    public void setCallPatternTestEvent(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("CALL_PATTERN_TEST_EVENT", value);
        editor.apply();
    }

    /**
     * Main file. isRtlAds reads this key with a fallback of false.
     */
    public void setRtlAds(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("RTLADS", value);
        editor.apply();
    }

    /**
     * Default file, fallback false. setNotificationAlerts writes the same key.
     */
    public boolean isNotificationAlerts(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("isNotificationAlerts"))
            return secondaryPrefs.getBoolean("isNotificationAlerts", false);
        else
            return false;
    }

    /**
     * Main file. getCountToShowRateUs reads this key with a fallback of 0.
     */
    public void setCountToShowRateUs(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("counttoshowrateus", value);
        editor.apply();
    }

    /**
     * Main file. getRateUsLaunchCount reads this key with a fallback of 0.
     */
    public void setRateUsLaunchCount(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("rateuslaunchcount", value);
        editor.apply();
    }

    /**
     * Default file, fallback false. setCallAlerts writes the same key.
     */
    public boolean isCallAlerts(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("isCallAlerts"))
            return secondaryPrefs.getBoolean("isCallAlerts", false);
        else
            return false;
    }

    /**
     * Main file. It replaces the "INR" fallback returned by getCurrencyValue.
     */
    public void setCurrencyValue(Context context, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CURRENCY_VALUE", value);
        editor.apply();
    }

    /**
     * Main file string, stored verbatim.
     */
    public void setRateUsDelayFirebase(Context context, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("RATEUSDELAYFIREBASE", value);
        editor.apply();
    }

    /**
     * Main file, fallback true. setFlashOnNormalPhoneModeEnable writes the same key.
     */
    public boolean isFlashOnNormalPhoneModeEnable(Context context) {
        initPrefs(context);
        if (prefs.contains("IsFlashOnNormalPhoneModeEnable"))
            return prefs.getBoolean("IsFlashOnNormalPhoneModeEnable", true);
        else
            return true;
    }

    /**
     * Main file int, stored verbatim.
     */
    public void setLikeUsDaysAfterNotNow(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("likeusdaysafternotnow", value);
        editor.apply();
    }

    /**
     * Main file string, stored verbatim.
     */
    public void setRateUsFirebase(Context context, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("RATEUSFIREBASE", value);
        editor.apply();
    }

    /**
     * Default file, fallback false. setSmsAlerts writes the same key.
     */
    public boolean isSmsAlerts(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("isSmsAlerts"))
            return secondaryPrefs.getBoolean("isSmsAlerts", false);
        else
            return false;
    }

    /**
     * Main file int, stored verbatim.
     */
    public void setDislikeCount(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("dislikecount", value);
        editor.apply();
    }

    /**
     * Default file. isRemoveAds reads this key with a fallback of false.
     */
    public void setRemoveAds(Context context, boolean value) {
        initSecondaryPrefs(context);
        SharedPreferences.Editor editor = secondaryPrefs.edit();
        editor.putBoolean("RemoveAds", value);
        editor.apply();
    }

    /**
     * Main file, fallback true. setFlashOnSilentPhoneModeEnable writes the same key.
     */
    public boolean isFlashOnSilentPhoneModeEnable(Context context) {
        initPrefs(context);
        if (prefs.contains("IsFlashOnSilentPhoneModeEnable"))
            return prefs.getBoolean("IsFlashOnSilentPhoneModeEnable", true);
        else
            return true;
    }

    /**
     * Chained editor calls with the same effect as the multi-line setters: the value is visible in
     * memory at once and written to disk later.
     */
    public void setCustomUpdateRequired(Context context, boolean value) {
        initPrefs(context);
        prefs.edit().putBoolean("customupdaterequired", value).apply();
    }

    /**
     * All six fields go through one editor and one apply, so the in-memory values change together
     * and a getCallVelviNex call afterwards sees the full new pattern. The keys match the ones
     * getCallVelviNex reads.
     */
    public void saveCallVelviNex(Context context, CallFlashPattern mCallVelviNex) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("saveCallVelviNexID", mCallVelviNex.getId());
        // A null name removes the key, so getCallVelviNex later returns "Call Pattern 1" for
        // the name while keeping the other saved fields.
        editor.putString("saveCallVelviNexName", mCallVelviNex.getName());
        editor.putInt("saveCallVelviNexOnDuration", mCallVelviNex.getOnDuration());
        editor.putInt("saveCallVelviNexOffDuration", mCallVelviNex.getOffDuration());
        editor.putInt("saveCallVelviNexContinuous", mCallVelviNex.getContinuous());
        editor.putInt("saveCallVelviNexCount", mCallVelviNex.getCount());
        editor.apply();
    }

    /**
     * Main file, fallback true. setFlashOnVibrationPhoneModeEnable writes the same key.
     */
    public boolean isFlashOnVibrationPhoneModeEnable(Context context) {
        initPrefs(context);
        if (prefs.contains("IsFlashOnVibrationPhoneModeEnable"))
            return prefs.getBoolean("IsFlashOnVibrationPhoneModeEnable", true);
        else
            return true;
    }

    /**
     * Main file. getInAppUpdateLatestVersionCode reads this key with a fallback of 1.
     */
    public void setInAppUpdateLatestVersionCode(Context context, int value) {
        initPrefs(context);
        prefs.edit().putInt("InAppUpdateLatestVersionCode", value).apply();
    }

    /**
     * Writes the five fields getSmsVelviNex reads back, through one editor and one apply. There is
     * no continuous key for this pattern.
     */
    public void saveSmsVelviNex(Context context, AlertConfig mSmsVelviNex) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("saveSMSVelviNexID", mSmsVelviNex.getId());
        // A null name removes the key, and getSmsVelviNex then falls back to "Notification
        // Pattern 1".
        editor.putString("saveSMSVelviNexName", mSmsVelviNex.getName());
        editor.putInt("saveSMSVelviNexOnDuration", mSmsVelviNex.getOnDuration());
        editor.putInt("saveSMSVelviNexOffDuration", mSmsVelviNex.getOffDuration());
        editor.putInt("saveSMSVelviNexCount", mSmsVelviNex.getCount());
        editor.apply();
    }

    /**
     * Default file, fallback false. setGetStart writes the same key.
     */
    public boolean isGetStart(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("getstart"))
            return secondaryPrefs.getBoolean("getstart", false);
        else
            return false;
    }

    /**
     * Main file. getInAppUpdateLaunchCount reads this key with a fallback of 0.
     */
    public void setInAppUpdateLaunchCount(Context context, int value) {
        initPrefs(context);
        prefs.edit().putInt("InAppUpdateLaunchCount", value).apply();
    }

    /**
     * Main file int, stored verbatim.
     */
    public void setSessionCount(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("sessionCount", value);
        editor.apply();
    }

    /**
     * Main file, fallback false. setHappyClick writes the same key.
     */
    public boolean isHappyClick(Context context) {
        initPrefs(context);
        if (prefs.contains("happyclick"))
            return prefs.getBoolean("happyclick", false);
        else
            return false;
    }

    /**
     * Main file. getInAppUpdateMaxVersionCodeOfDevice reads this key with a fallback of 1.
     */
    public void setInAppUpdateMaxVersionCodeOfDevice(Context context, int value) {
        initPrefs(context);
        prefs.edit().putInt("InAppUpdateMaxVersionCodeOfDevice", value).apply();
    }

    /**
     * Main file int, stored verbatim.
     */
    public void setSessionMinute(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("sessionMinute", value);
        editor.apply();
    }

    /**
     * Main file int, kept under its own key, separate from sessionMinute.
     */
    public void setRateUsSessionMinute(Context context, int value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("rateUsSessionMinute", value);
        editor.apply();
    }

    /**
     * Default file, fallback false. setHaveToSetDefaultPatternAtFirstLaunchInPopularApps writes
     * the same key.
     */
    public boolean isHaveToSetDefaultPatternAtFirstLaunchInPopularApps(Context context) {
        initSecondaryPrefs(context);
        if (secondaryPrefs.contains("IsHaveToSetDefaultPatternAtFirstLaunchInPopularApps"))
            return secondaryPrefs.getBoolean("IsHaveToSetDefaultPatternAtFirstLaunchInPopularApps", false);
        else
            return false;
    }

    /**
     * Main file. The value is stored as a string even though its name mentions days, so any
     * conversion is left to whoever reads it.
     */
    public void setShowInterAdsByDays(Context context, String value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SHOWINTERADSBYDAYS", value);
        editor.apply();
    }

    /**
     * Main file boolean, stored under the key isRateusShow.
     */
    public void setRateusShow(Context context, boolean value) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isRateusShow", value);
        editor.apply();
    }
}
