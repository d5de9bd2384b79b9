/*
 * Routes each app launch. onCreate shows the splash layout and initializes the application object.
 * Each onStart then sets the app language, resets shared flags, updates the launch count and the
 * pendingShow* ad flags derived from it, normalizes the battery setting, and schedules the jump to
 * MainActivity. At most one navigation is queued at a time.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.ui.activity

import ads.AdFlags
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.MyApplication
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util.pendingShowAppOpenAds
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util.pendingShowBannerAds
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util.pendingShowInterstitialAds
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util.pendingShowNativeAds
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util.setLanguagePreferenceFirstTime
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util.sh
import java.util.Locale
import kotlin.math.roundToInt

class LaunchRoutingActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Built on first access, inside the delayed navigation, when the activity is already usable as
     * a context.
     */
    private val mainIntent = lazy { Intent(this, MainActivity::class.java) }

    /**
     * Runs the delayed navigation; onStart clears a navigation that an earlier start left pending.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // A failed initialization is only printed, and the launch still goes on to onStart.
        try {
            val application = application as MyApplication
            application.initialize(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // A user who has not passed Get Started gets the device language. Otherwise a code
            // from getOldXMLTypeLanguageCode is migrated once, guarded by the update flag.
            if (sh.getIsGetStarted(this).not())
                setLanguagePreferenceFirstTime()
            else if (sh.getIsUpdateLanguageDueToAppUpdates(this)) {
                val languageNames = resources.getStringArray(R.array.languages).toList()
                val languageCodes = resources.getStringArray(R.array.language_codes).toList()
                val oldXMLTypeLanguageCode = sh.getOldXMLTypeLanguageCode(this)

                // An old "nn" code also matches the "no" entry
                val languageCode = languageCodes.find {
                    it == oldXMLTypeLanguageCode || (oldXMLTypeLanguageCode == "nn" && it == "no")
                } ?: oldXMLTypeLanguageCode
                // If the old code is not in language_codes, the index is -1 and the stored name is
                // left as it is; the code and the locale are still set and the update flag cleared.
                val position = languageCodes.indexOf(languageCode)

                sh.setSelectedLanguageCode(this, languageCode)
                languageNames.getOrNull(position)?.let { sh.setSelectedLanguageName(this, it.replace("\n", "-")) }
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(Locale.forLanguageTag(languageCode)))
                sh.setIsUpdateLanguageDueToAppUpdates(this, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        MainActivity.isReturningFromSplash = true
        MainActivity.isUpdateCheckEnabled = true
        AdFlags.isAdShowing = false

        // The count restarts at 1 until Get Started is done: a stored 7 gives 8 for a returning
        // user but 1 for a new one.
        var launchCount = sh.getLaunchCount(this) + 1
        if (sh.getIsGetStarted(this).not())
            launchCount = 1

        // Each ad type is allowed once the count reaches its session threshold, and app-open uses
        // the interstitial threshold. With a threshold of 3, launches 1 and 2 leave that flag
        // false.
        pendingShowBannerAds = launchCount >= sh.getBannerAdsShowSession(this)
        pendingShowNativeAds = launchCount >= sh.getNativeAdsShowSession(this)
        pendingShowAppOpenAds = launchCount >= sh.getInterstitialAdsShowSession(this)
        pendingShowInterstitialAds = launchCount >= sh.getInterstitialAdsShowSession(this)

        sh.setLaunchCount(this, launchCount)
        if (sh.getUnHappyCount(this) >= 2)
            sh.setRateUsLaunchCount(this, sh.getRateUsLaunchCount(this) + 1)

        // The level is clamped to 10..90 and then rounded to the nearest ten: 4 becomes 10, 34
        // becomes 30, 35 becomes 40 and 95 becomes 90.
        if (sh.getOffFlashBatteryLevel(this) < 10)
            sh.setOffFlashBatteryLevel(this, 10)

        if (sh.getOffFlashBatteryLevel(this) > 90)
            sh.setOffFlashBatteryLevel(this, 90)

        // Round the battery threshold to a multiple of 10
        sh.setOffFlashBatteryLevel(this, ((sh.getOffFlashBatteryLevel(this) / 10f).roundToInt() * 10))

        // Clearing first drops a navigation posted by an earlier onStart, so a restart does not
        // queue a second one. The delay is 0 ms on API 31 and above, and 500 ms below that.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            {
                startActivity(mainIntent.value)
                finish()
            },
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) 0L else 500L
        )
    }
}
