/*
 * Thin static wrappers that send screen names to logcat and breadcrumb messages, the current
 * screen and caught exceptions to Firebase Crashlytics.
 */
package app.flash;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class AppLogger {

    public static void logScreenName(String screenName) {
        Log.i("SCREEN_NAME", screenName);
    }

    public static void setCurrentScreen(String screenName) {
        // Stored as a custom key, so each call overwrites the previous screen shown in later crash
        // reports.
        FirebaseCrashlytics.getInstance().setCustomKey("CurrentScreen", screenName);
    }

    public static void logMessage(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void recordException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

}
