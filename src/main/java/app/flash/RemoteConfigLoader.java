/*
 * Loads server-side settings through Firebase Remote Config and copies them into SettingsStore.
 * The constructor sets a 12-hour minimum fetch interval and in-app defaults, then starts an
 * asynchronous fetch-and-activate. The completion callback writes each key into its matching
 * preference, so callers read SettingsStore rather than this object, and new values appear there
 * only after that callback has run.
 */
package app.flash;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigLoader {
    private final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigLoader(Context context) {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(43200) //(60 * 60 * 12) //12 Hrs.
                .build();
        // Within the 12-hour interval a fetch is served from the cached values instead of the
        // server.
        remoteConfig.setConfigSettingsAsync(configSettings);
        // These XML defaults are what the getters return for any key the server does not supply.
        remoteConfig.setDefaultsAsync(R.xml.remote_config);

        // The callback runs whether or not the fetch succeeded; onConfigFetched filters out
        // failures.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> onConfigFetched(context, task));
    }

    /**
     * Nothing is stored unless the task succeeded and a validated network is present.
     */
    private void onConfigFetched(Context context, Task<Boolean> task) {
        if (task.isSuccessful() && AppManager.isNetworkConnected(context)) {
            remoteConfig.activate();
            SettingsStore pref = SettingsStore.getInstance();

            // getLong falls back to the in-app default when a remote value is empty or not a number.
            pref.setSessionMinute(context, (int) remoteConfig.getLong("interads_session_minute"));
            // Each int cast here and below keeps only the low 32 bits, so a remote value above
            // Integer.MAX_VALUE wraps instead of saturating.
            pref.setSessionCount(context, (int) remoteConfig.getLong("session_count_for_popup"));

            // String values go to SettingsStore unparsed; turning them into numbers or lists is
            // left to whoever reads them.
            pref.setShowInterAdsByDays(context, remoteConfig.getString("interstatial_ads_show_count"));
            pref.setRateUsFirebase(context, remoteConfig.getString("rateus_freq"));
            pref.setInterAdFirebase(context, remoteConfig.getString("intstitial_ads_freq"));
            pref.setRateUsDelayFirebase(context, remoteConfig.getString("show_rateus_delay"));
            pref.setRateusShowVersionFirebase(context, remoteConfig.getString("version_to_show_dialog"));
            pref.setRateusShowVersionDifferenceFirebase(context, remoteConfig.getString("rateus_show_after_vesion_difference"));
            pref.setRateusShowOrNotFirebase(context, remoteConfig.getString("show_rateus"));

            pref.setNotNowCount(context, (int) remoteConfig.getLong("not_show_rateus_count"));
            pref.setNotShowRateUsDays(context, (int) remoteConfig.getLong("not_show_rateus_days"));

            pref.setAskMeLaterDays(context, (int) remoteConfig.getLong("ask_me_later_days"));
            pref.setNotShowLikeUsDays(context, (int) remoteConfig.getLong("not_show_likeus_days"));

            pref.setRateUsSessionMinute(context, (int) remoteConfig.getLong("session_minute_for_rateus"));

            // Only the text 1 turns this on; any other value, such as true, stores false.
            pref.setRateusShow(context, remoteConfig.getString("rateus_show_purchseuser").equalsIgnoreCase("1"));

            pref.setLikeUsDaysAfterNotNow(context, (int) remoteConfig.getLong("show_likeus_after_notnow"));
            pref.setDislikeCount(context, (int) remoteConfig.getLong("dislike_count"));
            pref.setNotNowCountLikeRateUs(context, (int) remoteConfig.getLong("notnow_count_likeus_rateus"));


            pref.setBannerAdsList(context, remoteConfig.getString("banner_ads_list"));
            pref.setBannerAdsDefault(context, remoteConfig.getString("banner_ads_defultapp"));
            pref.setNativeAdsList(context, remoteConfig.getString("native_ads_list"));
            pref.setNativeAdsDefault(context, remoteConfig.getString("native_ads_defultapp"));

            pref.setMinVersionCode(context, (int) remoteConfig.getLong("min_force_custom_version_code"));
            // getBoolean accepts several true spellings such as true, yes or 1, unlike the
            // equalsIgnoreCase test above, which accepts only 1.
            pref.setCustomUpdateRequired(context, remoteConfig.getBoolean("force_custom_update_required"));
        }
    }
}
