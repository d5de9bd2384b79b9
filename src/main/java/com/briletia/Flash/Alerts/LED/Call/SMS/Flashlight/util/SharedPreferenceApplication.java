/*
 * Persists settings, counters and two flash patterns as key/value pairs in two Android
 * SharedPreferences stores, all held by one process-wide instance that callers reach through
 * Companion.getInstance. Every public accessor first runs a lazy initializer for the store it
 * uses, so callers make no setup call and only pass a Context on each call. One store is the
 * package's default preferences file; the other is the "MyPreferences" file in device-protected
 * storage, into which the ordinary-storage copy is moved when it is first opened. Getters return a
 * fixed default when a key is absent. Setters either commit through an editor with apply() or hand
 * the store, key and value to p1.q.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util;

import model.CallFlashPattern;
import model.SmsFlashPattern;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.internal.ads.p1;

import kotlin.jvm.internal.Intrinsics;

public final class SharedPreferenceApplication {
    /**
     * Static entry point; its only public member hands out the shared instance, so every caller
     * sees the same cached store references.
     */
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    /**
     * Built when the class loads and never replaced, so the two lazily filled store fields below
     * are shared by all callers in the process.
     */
    private static final SharedPreferenceApplication sharedPreferenceApplication = new SharedPreferenceApplication();
    /**
     * Null until the first accessor that uses the package's default preferences file, then reused
     * for the rest of the process.
     */
    private SharedPreferences defaultSharedPreferences;
    /**
     * Used both as the name of the file moved out of ordinary storage and as the name opened in
     * device-protected storage, so the move and the later reads target the same file.
     */
    private final String myPreferences = "MyPreferences";
    /**
     * Null until the first accessor that uses the device-protected "MyPreferences" file; once set,
     * the migration in initializeSharedPreferences does not run again.
     */
    private SharedPreferences sharedPreferences;

    public static final class Companion {

        /**
         * Takes the Kotlin marker argument only to match the generated call shape, and delegates
         * to the private no-argument constructor; the companion holds no state of its own.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Needs no Context, because the stores are bound later by whichever accessor runs first;
         * two calls return the identical object.
         */
        public final SharedPreferenceApplication getInstance() {
            return SharedPreferenceApplication.sharedPreferenceApplication;
        }

        private Companion() {
        }
    }

    /**
     * Binds the default store only on the first call; later calls keep that store whatever Context
     * they pass, so the first Context decides which package's default file is used.
     */
    private final void initializeDefaultSharedPreferences(Context context) {
        if (this.defaultSharedPreferences == null) {
            this.defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    // Preferences live in device-protected storage so they are readable before the user unlocks the device.
    private final void initializeSharedPreferences(Context context) {
        if (this.sharedPreferences == null) {
            // The derived context belongs to the same package but resolves preference files in the
            // device-protected directory instead of the ordinary one.
            Context storageContext = context.createDeviceProtectedStorageContext();
            // Runs only while the field is still null, so the move happens at most once per
            // process. A false result is only logged and the method goes on to open the target
            // file, so keys left behind in ordinary storage are not seen and their getters fall
            // back to defaults.
            if (!storageContext.moveSharedPreferencesFrom(context, this.myPreferences)) {
                Log.w("SharedPreference", "Failed to migrate shared preferences.");
            }
            // The file is private to the app, and this instance from now on serves every
            // device-protected getter and setter below.
            this.sharedPreferences = storageContext.getSharedPreferences(this.myPreferences, Context.MODE_PRIVATE);
        }
    }

    /**
     * Both keys go into one editor and one apply(), so they are published together. For example,
     * setAdsShowFromLaunchCount(ctx, 5, true) makes the two getters below return 5 and true.
     */
    public final void setAdsShowFromLaunchCount(Context context, int count, boolean show) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putInt("AdsShowFromLaunchCount", count);
        editor.putBoolean("AdsShowFromLaunch", show);
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getter called right after in this process already sees the new value, and no success
        // flag is returned.
        editor.apply();
    }

    /**
     * Returns false until setAdsShowFromLaunchCount has run at least once.
     */
    public final boolean getAdsShowFromLaunch(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return this.sharedPreferences.getBoolean("AdsShowFromLaunch", false);
    }

    /**
     * Falls back to 3 when no count has been saved. The key holds an int, so it must stay written
     * with putInt, or this getInt call would fail with a type error.
     */
    public final int getAdsShowFromLaunchCount(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return this.sharedPreferences.getInt("AdsShowFromLaunchCount", 3);
    }

    /**
     * Stored as a long; the matching getter reads with getLong, so the key must not be written
     * with another type.
     */
    public final void setBannerAdsShowSession(Context context, long value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putLong("BannerAdsShowSession", value);
        editor.apply();
    }

    /**
     * Falls back to 2 when no value has been saved, the same default as the native, interstitial
     * and app-open session getters.
     */
    public final long getBannerAdsShowSession(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return this.sharedPreferences.getLong("BannerAdsShowSession", 2L);
    }


    /**
     * Same long-typed pattern as the banner session setter, under its own key in the
     * device-protected store.
     */
    public final void setNativeAdsShowSession(Context context, long value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putLong("NativeAdsShowSession", value);
        editor.apply();
    }

    /**
     * Falls back to 2 when unset.
     */
    public final long getNativeAdsShowSession(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return this.sharedPreferences.getLong("NativeAdsShowSession", 2L);
    }

    /**
     * Writes the long value through a fresh editor and apply(), replacing any earlier value for
     * this key.
     */
    public final void setInterstitialAdsShowSession(Context context, long value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putLong("InterstitialAdsShowSession", value);
        editor.apply();
    }

    /**
     * Falls back to 2 when unset.
     */
    public final long getInterstitialAdsShowSession(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return this.sharedPreferences.getLong("InterstitialAdsShowSession", 2L);
    }

    /**
     * Returns a comma-separated string exactly as stored; this class neither splits nor checks it,
     * and the same fallback string is used when the key is missing.
     */
    public final String getBannerAdsList(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        String s = this.sharedPreferences.getString("BANNERADLIST", "pdf,ac,cal,fl,mg,dfr,al,st,cm,qr,sw");
        // The Kotlin view of getString's result is nullable, so the default is repeated here to
        // keep the return value non-null.
        if (s == null) {
            return "pdf,ac,cal,fl,mg,dfr,al,st,cm,qr,sw";
        }
        return s;
    }

    /**
     * A null value fails the not-null check, whose message reports the parameter as "set", before
     * any editor is opened; any non-null string, including one with no commas, is stored
     * unchanged.
     */
    public final void setBannerAdsList(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "set");
        initializeSharedPreferences(context);
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("BANNERADLIST", value);
        editor.apply();
    }

    /**
     * Same read-and-fallback scheme as the banner list, under a separate key, so the two lists can
     * differ.
     */
    public final String getNativeAdsList(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        String s = this.sharedPreferences.getString("NATIVEADSLIST", "pdf,ac,cal,fl,mg,dfr,al,st,cm,qr,sw");
        if (s == null) {
            return "pdf,ac,cal,fl,mg,dfr,al,st,cm,qr,sw";
        }
        return s;
    }

    /**
     * Overwrites the whole stored list; there is no per-item add or remove.
     */
    public final void setNativeAdsList(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "set");
        initializeSharedPreferences(context);
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("NATIVEADSLIST", value);
        editor.apply();
    }

    /**
     * Falls back to "pdf" when unset or when the read yields null.
     */
    public final String getDefaultBannerAds(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        String s = this.sharedPreferences.getString("BANNERADSDFULT", "pdf");
        if (s == null) {
            return "pdf";
        }
        return s;
    }

    /**
     * Stored unchanged; nothing checks that the value is one of the entries in the banner list.
     */
    public final void setDefaultBannerAds(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "set");
        initializeSharedPreferences(context);
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("BANNERADSDFULT", value);
        editor.apply();
    }

    /**
     * Falls back to "pdf", mirroring the banner default getter but on its own key.
     */
    public final String getDefaultNativeAds(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        String s = this.sharedPreferences.getString("NATIVEADSDFULT", "pdf");
        if (s == null) {
            return "pdf";
        }
        return s;
    }

    /**
     * Rejects a null value before touching the store, then writes it through apply().
     */
    public final void setDefaultNativeAds(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "set");
        initializeSharedPreferences(context);
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("NATIVEADSDFULT", value);
        editor.apply();
    }


    /**
     * Long-typed key, read back by getAppOpenAdsShowSession with getLong.
     */
    public final void setAppOpenAdsShowSession(Context context, long value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putLong("AppOpenAdsShowSession", value);
        editor.apply();
    }

    /**
     * Falls back to 2 when unset.
     */
    public final long getAppOpenAdsShowSession(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return this.sharedPreferences.getLong("AppOpenAdsShowSession", 2L);
    }

    /**
     * Uses the default store and a long, so this counter is separate from the int "LAUNCH_CNT"
     * counter kept in the device-protected store by setLaunchCount.
     */
    public final void setAdsLaunchCounts(Context context, long value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = this.defaultSharedPreferences.edit();
        editor.putLong("add_launch_count", value);
        editor.apply();
    }

    /**
     * Returns 0 until the setter runs; there is no increment helper, so callers read, add and
     * write back, e.g. 0 is read and 1 is stored.
     */
    public final long getAdsLaunchCounts(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        return this.defaultSharedPreferences.getLong("add_launch_count", 0L);
    }

    /**
     * Boolean setters on the default store pass the store, the key and the value to p1.q instead
     * of opening an editor here.
     */
    public final void setIsBlinkLightScreenLock(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        p1.q(defaultSharedPreferences, "isLockScreen", value);
    }

    /**
     * Unlike most flags in this class, this one defaults to true when never set.
     */
    public final boolean getIsBlinkLightScreenLock(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("isLockScreen", true);
    }

    /**
     * Hands "isCallAlerts" and the value to p1.q together with the default store.
     */
    public final void setIsFlashOnCallAlertsEnable(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        p1.q(defaultSharedPreferences, "isCallAlerts", value);
    }

    /**
     * Returns false until the setter has been called with true.
     */
    public final boolean getIsFlashOnCallAlertsEnable(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("isCallAlerts", false);
    }

    /**
     * Same default-store pattern as the call alert flag, under "isSmsAlerts".
     */
    public final void setIsFlashOnSMSAlertsEnable(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        p1.q(defaultSharedPreferences, "isSmsAlerts", value);
    }

    /**
     * Defaults to false.
     */
    public final boolean getIsFlashOnSMSAlertsEnable(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("isSmsAlerts", false);
    }

    /**
     * Writes under "isNotificationAlerts" in the default store.
     */
    public final void setIsFlashOnAppNotificationAlertsEnable(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        p1.q(defaultSharedPreferences, "isNotificationAlerts", value);
    }

    /**
     * Defaults to false, like the call and SMS alert flags.
     */
    public final boolean getIsFlashOnAppNotificationAlertsEnable(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("isNotificationAlerts", false);
    }

    /**
     * The value lives under the key "isStopVolume", so any other code reading that key in the
     * default store sees this flag.
     */
    public final void setIsStopFlashUsingPowerButton(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        p1.q(defaultSharedPreferences, "isStopVolume", value);
    }

    /**
     * Reads "isStopVolume" and defaults to false.
     */
    public final boolean getIsStopFlashUsingPowerButton(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("isStopVolume", false);
    }

    /**
     * Writes under "isLowbattryon"; the matching threshold is kept separately by
     * setOffFlashBatteryLevel.
     */
    public final void setIsOffFlashBatteryBelow(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        p1.q(defaultSharedPreferences, "isLowbattryon", value);
    }

    /**
     * Defaults to false.
     */
    public final boolean getIsOffFlashBatteryBelow(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("isLowbattryon", false);
    }

    /**
     * Any int is accepted and stored as given; no range is enforced here.
     */
    public final void setOffFlashBatteryLevel(Context context, int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putInt("BattryLevel", value);
        edit.apply();
    }

    /**
     * Falls back to 20 when no level has been saved.
     */
    public final int getOffFlashBatteryLevel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        return defaultSharedPreferences.getInt("BattryLevel", 20);
    }

    /**
     * Flag stored in the default store; the start and stop times below are kept under separate
     * keys.
     */
    public final void setIsNightModeEnable(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        p1.q(defaultSharedPreferences, "isNightMode", value);
    }

    /**
     * Defaults to false.
     */
    public final boolean getIsNightModeEnable(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("isNightMode", false);
    }

    /**
     * The time string is stored unchanged; no format check is done, so readers must tolerate
     * whatever text was saved.
     */
    public final void setStartTimeOfNightMode(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "set");
        initializeDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putString("StartTime", value);
        edit.apply();
    }

    /**
     * Falls back to "00:00" when unset or when the read yields null.
     */
    public final String getStartTimeOfNightMode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        String s = defaultSharedPreferences.getString("StartTime", "00:00");
        if (s == null) {
            return "00:00";
        }
        return s;
    }

    /**
     * Stores the string as given, after the not-null check on value.
     */
    public final void setStopTimeOfNightMode(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "set");
        initializeDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putString("StopTime", value);
        edit.apply();
    }

    /**
     * Falls back to "06:00", so with neither time set the pair reads as "00:00" to "06:00".
     */
    public final String getStopTimeOfNightMode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        String s = defaultSharedPreferences.getString("StopTime", "06:00");
        if (s == null) {
            return "06:00";
        }
        return s;
    }

    /**
     * Writes under "First_Launch" in the default store.
     */
    public final void setIsFirstLaunch(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        p1.q(defaultSharedPreferences, "First_Launch", value);
    }

    /**
     * Defaults to true, so a fresh install reads as a first launch until the setter stores false.
     */
    public final boolean getIsFirstLaunch(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("First_Launch", true);
    }

    /**
     * Writes "moreappsclicked" in the default store through p1.q.
     */
    public final void setIsMoreAppsClicked(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        p1.q(defaultSharedPreferences, "moreappsclicked", value);
    }

    /**
     * Writes "getstart" in the default store.
     */
    public final void setIsGetStarted(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        p1.q(defaultSharedPreferences, "getstart", value);
    }

    /**
     * Defaults to false.
     */
    public final boolean getIsGetStarted(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("getstart", false);
    }

    /**
     * Kept in the default store under "prelanguage", apart from the "SelectedLanguageCode" key in
     * the device-protected store.
     */
    public final void setPreviousSelectedLanguage(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "set");
        initializeDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putString("prelanguage", value);
        edit.apply();
    }

    /**
     * Falls back to "en".
     */
    public final String getPreviousSelectedLanguage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        String s = defaultSharedPreferences.getString("prelanguage", "en");
        if (s == null) {
            return "en";
        }
        return s;
    }

    /**
     * Writes "DIALOG_SHOW" in the default store.
     */
    public final void setIsCustomizePatternHelpAlreadyShow(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        p1.q(defaultSharedPreferences, "DIALOG_SHOW", value);
    }

    /**
     * Defaults to false.
     */
    public final boolean getIsCustomizePatternHelpAlreadyShow(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("DIALOG_SHOW", false);
    }

    /**
     * Int counter in the device-protected store; the value is stored as given, with no clamping.
     */
    public final void setCallCount(Context context, int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("count_call", value);
        edit.apply();
    }

    /**
     * Falls back to 2 when unset.
     */
    public final int getCallCount(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getInt("count_call", 2);
    }

    /**
     * Int counter under "count_noti", separate from the call counter.
     */
    public final void setNotificationCount(Context context, int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("count_noti", value);
        edit.apply();
    }

    /**
     * Falls back to 2, the same as the call counter.
     */
    public final int getNotificationCount(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getInt("count_noti", 2);
    }

    /**
     * Boolean setters on the device-protected store also go through p1.q, passing that store
     * instead of the default one.
     */
    public final void setPlayTestEvent(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "PLAY_TEST_EVENT", value);
    }

    /**
     * Defaults to true.
     */
    public final boolean getPlayTestEvent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("PLAY_TEST_EVENT", true);
    }

    /**
     * Writes "CALL_PATTERN_TEST_EVENT" in the device-protected store.
     */
    public final void setCallPatternTest(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "CALL_PATTERN_TEST_EVENT", value);
    }

    /**
     * Defaults to true.
     */
    public final boolean getCallPatternTest(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("CALL_PATTERN_TEST_EVENT", true);
    }

    /**
     * Writes "NOTI_PATTERN_TEST_EVENT".
     */
    public final void setNotificationPatternTest(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "NOTI_PATTERN_TEST_EVENT", value);
    }

    /**
     * Defaults to true.
     */
    public final boolean getNotificationPatternTest(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("NOTI_PATTERN_TEST_EVENT", true);
    }

    /**
     * Stored under "DEMO_PATTERN_EVENT", a key that differs from the method name.
     */
    public final void setTryPatternEvent(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "DEMO_PATTERN_EVENT", value);
    }

    /**
     * Reads "DEMO_PATTERN_EVENT", defaulting to true.
     */
    public final boolean getTryPatternEvent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("DEMO_PATTERN_EVENT", true);
    }

    /**
     * Writes "ALL_PER_EVENT".
     */
    public final void setAllPermissionEvent(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "ALL_PER_EVENT", value);
    }

    /**
     * Defaults to true.
     */
    public final boolean getAllPermissionEvent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("ALL_PER_EVENT", true);
    }

    /**
     * Writes "isNewUserEvent" in the device-protected store.
     */
    public final void setIsNewUserForEvent(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "isNewUserEvent", value);
    }

    /**
     * Unlike the neighbouring event flags, this one defaults to false.
     */
    public final boolean getIsNewUserForEvent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("isNewUserEvent", false);
    }

    /**
     * Writes "PHONE_STATE_PER_EVENT".
     */
    public final void setPhoneStateEvent(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "PHONE_STATE_PER_EVENT", value);
    }

    /**
     * Defaults to true.
     */
    public final boolean getPhoneStateEvent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("PHONE_STATE_PER_EVENT", true);
    }

    /**
     * Falls back to "INR" when unset or when the read yields null.
     */
    public final String getCurrencyValue(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        String s = sharedPreferences.getString("CURRENCY_VALUE", "INR");
        if (s == null) {
            return "INR";
        }
        return s;
    }

    /**
     * Stores the string unchanged after the not-null check.
     */
    public final void setCurrencyValue(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "set");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("CURRENCY_VALUE", value);
        edit.apply();
    }

    /**
     * One of three independent flags, one for each phone mode; each has its own key and none
     * changes the others.
     */
    public final void setIsFlashOnNormalPhoneModeEnable(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "IsFlashOnNormalPhoneModeEnable", value);
    }

    /**
     * Defaults to true.
     */
    public final boolean getIsFlashOnNormalPhoneModeEnable(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("IsFlashOnNormalPhoneModeEnable", true);
    }

    /**
     * Writes "IsFlashOnVibrationPhoneModeEnable".
     */
    public final void setIsFlashOnVibrationPhoneModeEnable(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "IsFlashOnVibrationPhoneModeEnable", value);
    }

    /**
     * Defaults to true.
     */
    public final boolean getIsFlashOnVibrationPhoneModeEnable(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("IsFlashOnVibrationPhoneModeEnable", true);
    }

    /**
     * Writes "IsFlashOnSilentPhoneModeEnable".
     */
    public final void setIsFlashOnSilentPhoneModeEnable(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "IsFlashOnSilentPhoneModeEnable", value);
    }

    /**
     * Defaults to true, so with nothing saved all three mode flags read true.
     */
    public final boolean getIsFlashOnSilentPhoneModeEnable(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("IsFlashOnSilentPhoneModeEnable", true);
    }

    /**
     * Writes "IsUpdateLanguageDueToAppUpdates".
     */
    public final void setIsUpdateLanguageDueToAppUpdates(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "IsUpdateLanguageDueToAppUpdates", value);
    }

    /**
     * Defaults to true.
     */
    public final boolean getIsUpdateLanguageDueToAppUpdates(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("IsUpdateLanguageDueToAppUpdates", true);
    }

    /**
     * Int counter in the device-protected store, distinct from the long "add_launch_count" in the
     * default store.
     */
    public final void setLaunchCount(Context context, int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("LAUNCH_CNT", value);
        edit.apply();
    }

    /**
     * Returns 0 before the first write.
     */
    public final int getLaunchCount(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getInt("LAUNCH_CNT", 0);
    }

    /**
     * Stored as given under "counttoshowrateus".
     */
    public final void setCountToShowRateUs(Context context, int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("counttoshowrateus", value);
        edit.apply();
    }

    /**
     * Returns 0 when unset.
     */
    public final int getCountToShowRateUs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getInt("counttoshowrateus", 0);
    }

    /**
     * Stored as given under "rateuslaunchcount".
     */
    public final void setRateUsLaunchCount(Context context, int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("rateuslaunchcount", value);
        edit.apply();
    }

    /**
     * Returns 0 when unset.
     */
    public final int getRateUsLaunchCount(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getInt("rateuslaunchcount", 0);
    }

    /**
     * Writes "happyclick".
     */
    public final void setIsHappyClick(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "happyclick", value);
    }

    /**
     * Defaults to false.
     */
    public final boolean getIsHappyClick(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("happyclick", false);
    }

    /**
     * Writes "IsInAppReviewShow".
     */
    public final void setIsInAppReviewShow(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "IsInAppReviewShow", value);
    }

    /**
     * Defaults to false.
     */
    public final boolean getIsInAppReviewShow(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("IsInAppReviewShow", false);
    }

    /**
     * Stored as given under "unhappycount".
     */
    public final void setUnHappyCount(Context context, int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("unhappycount", value);
        edit.apply();
    }

    /**
     * Returns 0 when unset.
     */
    public final int getUnHappyCount(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getInt("unhappycount", 0);
    }

    /**
     * Writes "dontshowagain" in the default store, not the device-protected store used by the
     * other rate-us values above.
     */
    public final void setIsRateUsDone(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        p1.q(defaultSharedPreferences, "dontshowagain", value);
    }

    /**
     * Defaults to false.
     */
    public final boolean getIsMainFlashOptionEnable(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("IsMainFlashOptionEnable", false);
    }

    /**
     * Writes "IsMainFlashOptionEnable" in the device-protected store.
     */
    public final void setIsMainFlashOptionEnable(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "IsMainFlashOptionEnable", value);
    }

    /**
     * Writes "customupdaterequired".
     */
    public final void setForceCustomUpdateRequired(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "customupdaterequired", value);
    }

    /**
     * Defaults to false.
     */
    public final boolean getForceCustomUpdateRequired(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("customupdaterequired", false);
    }

    /**
     * Stored as given; no comparison with the installed version is done here.
     */
    public final void setMinForceCustomVersionCode(Context context, int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("minversioncode", value);
        edit.apply();
    }

    /**
     * Falls back to 140 when no value has been saved.
     */
    public final int getMinForceCustomVersionCode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getInt("minversioncode", 140);
    }

    /**
     * Defaults to true.
     */
    public final boolean getIsLockScreenValueChangeForOldUser(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("IsLockScreenValueChangeForOldUser", true);
    }

    /**
     * Writes "IsLockScreenValueChangeForOldUser" in the device-protected store.
     */
    public final void setIsLockScreenValueChangeForOldUser(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "IsLockScreenValueChangeForOldUser", value);
    }

    /**
     * Defaults to true when no choice has been saved.
     */
    public final boolean getTermPrivacy(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("TERM_YES_NO", true);
    }

    /**
     * Writes "TERM_YES_NO".
     */
    public final void setTermPrivacy(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "TERM_YES_NO", value);
    }

    /**
     * Stored in the default store under "NeverAskMain".
     */
    public final void setIsHaveToShowPermissionDialogForAskPermission(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        p1.q(defaultSharedPreferences, "NeverAskMain", value);
    }


    /**
     * Defaults to false.
     */
    public final boolean getIsHaveToShowPermissionDialogForAskPermission(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("NeverAskMain", false);
    }


    /**
     * Defaults to true.
     */
    public final boolean getIsHaveToSetDefaultPatternAtFirstLaunchInPopularApps(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("IsHaveToSetDefaultPatternAtFirstLaunchInPopularApps", true);
    }

    /**
     * Writes the flag under a key identical to the method's suffix.
     */
    public final void setIsHaveToSetDefaultPatternAtFirstLaunchInPopularApps(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "IsHaveToSetDefaultPatternAtFirstLaunchInPopularApps", value);
    }

    /**
     * Splits the pattern into five keys and commits them with one apply(), so a reader in this
     * process sees the whole pattern together; the not-null message names the argument
     * "notificationVelviNexData".
     */
    public final void setSaveSMSVelviNexData(Context context, SmsFlashPattern smsVelviNexData) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(smsVelviNexData, "notificationVelviNexData");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("saveSMSVelviNexID", smsVelviNexData.savePatternId);
        edit.putString("saveSMSVelviNexName", smsVelviNexData.savePatternName);
        edit.putInt("saveSMSVelviNexOnDuration", smsVelviNexData.savePatternOnDuration);
        edit.putInt("saveSMSVelviNexOffDuration", smsVelviNexData.savePatternOffDuration);
        edit.putInt("saveSMSVelviNexCount", smsVelviNexData.savePatternCount);
        edit.apply();
    }

    /**
     * Each field falls back to its own default. A fresh install yields id 1, name "Notification
     * Pattern 1", count 2, on 100 and off 100.
     */
    public final SmsFlashPattern getSaveSMSVelviNexData(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        int id = sharedPreferences.getInt("saveSMSVelviNexID", 1);
        String name = sharedPreferences.getString("saveSMSVelviNexName", "Notification Pattern 1");
        if (name == null) {
            name = "Notification Pattern 1";
        }
        int count = sharedPreferences.getInt("saveSMSVelviNexCount", 2);
        int onDuration = sharedPreferences.getInt("saveSMSVelviNexOnDuration", 100);
        int offDuration = sharedPreferences.getInt("saveSMSVelviNexOffDuration", 100);
        // The constructor receives count before the two durations, an order that differs from the
        // write order above, so it must match SmsFlashPattern's parameter order.
        return new SmsFlashPattern(id, name, count, onDuration, offDuration);
    }

    /**
     * Same scheme as the SMS pattern plus a sixth key for the continuous value, all committed by
     * one apply().
     */
    public final void setSaveCallVelviNexData(Context context, CallFlashPattern callVelviNexData) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callVelviNexData, "callVelviNexData");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("saveCallVelviNexID", callVelviNexData.savePatternId);
        edit.putString("saveCallVelviNexName", callVelviNexData.savePatternName);
        edit.putInt("saveCallVelviNexOnDuration", callVelviNexData.savePatternOnDuration);
        edit.putInt("saveCallVelviNexOffDuration", callVelviNexData.savePatternOffDuration);
        edit.putInt("saveCallVelviNexContinuous", callVelviNexData.savePatternContinuous);
        edit.putInt("saveCallVelviNexCount", callVelviNexData.savePatternCount);
        edit.apply();
    }


    /**
     * With nothing saved this builds id 1, name "Call Pattern 1", continuous 1, count 1, on 100
     * and off 400.
     */
    public final CallFlashPattern getSaveCallVelviNexData(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        int id = sharedPreferences.getInt("saveCallVelviNexID", 1);
        String name = sharedPreferences.getString("saveCallVelviNexName", "Call Pattern 1");
        if (name == null) {
            name = "Call Pattern 1";
        }
        int continuous = sharedPreferences.getInt("saveCallVelviNexContinuous", 1);
        int count = sharedPreferences.getInt("saveCallVelviNexCount", 1);
        int onDuration = sharedPreferences.getInt("saveCallVelviNexOnDuration", 100);
        int offDuration = sharedPreferences.getInt("saveCallVelviNexOffDuration", 400);
        // Arguments go in the order id, name, continuous, count, on, off, which must match
        // CallFlashPattern's constructor.
        return new CallFlashPattern(id, name, continuous, count, onDuration, offDuration);
    }

    /**
     * Reads "CountryCode"; getString's nullable result is replaced by the same fallback before
     * returning.
     */
    public final String getCountryCode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        String s = sharedPreferences.getString("CountryCode", "");
        if (s == null) {
            return "";
        }
        return s;
    }

    /**
     * Stores the string unchanged after the not-null check on value.
     */
    public final void setCountryCode(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "set");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("CountryCode", value);
        edit.apply();
    }

    /**
     * Falls back to "en"; this key is separate from "prelanguage" in the default store and from
     * "language" below.
     */
    public final String getSelectedLanguageCode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        String s = sharedPreferences.getString("SelectedLanguageCode", "en");
        if (s == null) {
            return "en";
        }
        return s;
    }

    /**
     * Writes "SelectedLanguageCode"; the display name is kept separately by
     * setSelectedLanguageName.
     */
    public final void setSelectedLanguageCode(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "set");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("SelectedLanguageCode", value);
        edit.apply();
    }

    /**
     * Falls back to "Eng-English".
     */
    public final String getSelectedLanguageName(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        String s = sharedPreferences.getString("SelectedLanguageName", "Eng-English");
        if (s == null) {
            return "Eng-English";
        }
        return s;
    }

    /**
     * Stores the name as given; nothing keeps it in step with the saved language code.
     */
    public final void setSelectedLanguageName(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "set");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("SelectedLanguageName", value);
        edit.apply();
    }

    /**
     * Reads the key "language", the same key setLanguageName writes, and falls back to "en".
     */
    public final String getOldXMLTypeLanguageCode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        String s = sharedPreferences.getString("language", "en");
        if (s == null) {
            return "en";
        }
        return s;
    }

    /**
     * Despite its name this writes the "language" key that getOldXMLTypeLanguageCode reads.
     */
    public final void setLanguageName(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "set");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("language", value);
        edit.apply();
    }

    /**
     * Read from the default store; defaults to false.
     */
    public final boolean getRemoveAdsDone(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("RemoveAds", false);
    }

    /**
     * Writes "RemoveAds" through p1.q on the default store.
     */
    public final void setRemoveAdsDone(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeDefaultSharedPreferences(context);
        p1.q(defaultSharedPreferences, "RemoveAds", value);
    }

    /**
     * Reads "ShowMainScreenApplicationListHelp", defaulting to true.
     */
    public final boolean getIsHaveToShowMainScreenApplicationListHelp(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("ShowMainScreenApplicationListHelp", true);
    }

    /**
     * Writes the same key the getter above reads.
     */
    public final void setIsHaveToShowMainScreenApplicationListHelp(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "ShowMainScreenApplicationListHelp", value);
    }

    /**
     * Defaults to true.
     */
    public final boolean getIsHaveToShowEnableAutoStart(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("IsHaveToShowEnableAutoStart", true);
    }

    /**
     * Writes "IsHaveToShowEnableAutoStart".
     */
    public final void setIsHaveToShowEnableAutoStart(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "IsHaveToShowEnableAutoStart", value);
    }

    /**
     * Reads "showAddHelp", defaulting to true.
     */
    public final boolean getAddHelp(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("showAddHelp", true);
    }

    /**
     * Writes "showAddHelp".
     */
    public final void setAddHelp(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "showAddHelp", value);
    }

    /**
     * Reads "HELP_SHOW_NEW", defaulting to true.
     */
    public final boolean getNewHelpShow(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("HELP_SHOW_NEW", true);
    }

    /**
     * Writes "HELP_SHOW_NEW".
     */
    public final void setNewHelpShow(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "HELP_SHOW_NEW", value);
    }

    /**
     * Falls back to 1 when unset.
     */
    public final int getInAppUpdateVersionCode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getInt("IN_APP_UPDATE_VERSION_CODE", 1);
    }

    /**
     * Stored as given; no ordering against the other version codes is enforced.
     */
    public final void setInAppUpdateVersionCode(Context context, int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("IN_APP_UPDATE_VERSION_CODE", value);
        edit.apply();
    }

    /**
     * Returns 0 when unset; like the other counters, the caller reads, adds and writes it back.
     */
    public final int getInAppUpdateLaunchCount(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getInt("InAppUpdateLaunchCount", 0);
    }

    /**
     * Stored as given under "InAppUpdateLaunchCount".
     */
    public final void setInAppUpdateLaunchCount(Context context, int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("InAppUpdateLaunchCount", value);
        edit.apply();
    }

    /**
     * Falls back to 1 when unset.
     */
    public final int getInAppUpdateMaxVersionCodeOfDevice(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getInt("InAppUpdateMaxVersionCodeOfDevice", 1);
    }

    /**
     * Stored as given.
     */
    public final void setInAppUpdateMaxVersionCodeOfDevice(Context context, int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("InAppUpdateMaxVersionCodeOfDevice", value);
        edit.apply();
    }

    /**
     * Falls back to 1, the same default as the other version-code getters.
     */
    public final int getInAppUpdateLatestVersionCode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getInt("InAppUpdateLatestVersionCode", 1);
    }

    /**
     * Stored as given under "InAppUpdateLatestVersionCode".
     */
    public final void setInAppUpdateLatestVersionCode(Context context, int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("InAppUpdateLatestVersionCode", value);
        edit.apply();
    }

    /**
     * The value is kept as a display string exactly as passed; no currency or number parsing is
     * done.
     */
    public final void setPurchaseValue(Context context, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(value, "set");
        initializeSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("PurchaseValue", value);
        edit.apply();
    }

    /**
     * Falls back to "$2.99" when unset or when the read yields null.
     */
    public final String getPurchaseValue(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        String s = sharedPreferences.getString("PurchaseValue", "$2.99");
        if (s == null) {
            return "$2.99";
        }
        return s;
    }

    /**
     * Defaults to false.
     */
    public final boolean getRTLADS(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        return sharedPreferences.getBoolean("RTLADS", false);
    }

    /**
     * Writes "RTLADS" through p1.q on the device-protected store.
     */
    public final void setRTLADS(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        initializeSharedPreferences(context);
        p1.q(sharedPreferences, "RTLADS", value);
    }
}
