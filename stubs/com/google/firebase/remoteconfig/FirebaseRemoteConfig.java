// Stand-in for Firebase Remote Config (Firebase is not served here): it fetches nothing and serves
// the in-app defaults, read from the app's defaults XML (<defaultsMap><entry><key/><value/>) given
// to setDefaultsAsync, unless a test sets a value as if fetched and activated. Its Tasks are those
// of the served play-services-tasks.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    /** For tests: a value for key as if fetched and activated; null removes it. */
    public static void setActivatedValueForTest(String key, String value) {
        synchronized (instance.defaults) {
            if (value == null) instance.activated.remove(key);
            else instance.activated.put(key, value);
        }
    }

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * The settings are ignored here, while Firebase stores them and uses the minimum fetch
     * interval to throttle fetches.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Reads the defaults with the application's resources, as Firebase does. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) tag = parser.getName();
                else if (event == XmlResourceParser.END_TAG) tag = null;
                else if (event == XmlResourceParser.TEXT && "key".equals(tag)) key = parser.getText();
                else if (event == XmlResourceParser.TEXT && "value".equals(tag)) read.put(key, parser.getText());
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (defaults) {
            defaults.clear();
            defaults.putAll(read);
        }
        return Tasks.forResult(null);
    }

    /** Nothing is fetched, so nothing new is activated: the task succeeds with false. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        synchronized (defaults) {
            String value = activated.containsKey(key) ? activated.get(key) : defaults.get(key);
            return value == null ? "" : value;
        }
    }

    /** As Firebase: the activated value if it is a number, else the default if it is one, else 0. */
    public long getLong(String key) {
        synchronized (defaults) {
            Long value = asLong(activated.get(key));
            if (value == null) value = asLong(defaults.get(key));
            return value == null ? 0L : value;
        }
    }

    private static Long asLong(String value) {
        try {
            return value == null ? null : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean getBoolean(String key) {
        String value = getString(key);
        // Only "1" and "true" count as true here, and an activated value that is not a boolean
        // hides the default. Firebase also accepts t, yes, y and on, and falls back to the default
        // for a non-boolean value.
        return value.equals("1") || value.equalsIgnoreCase("true");
    }
}
