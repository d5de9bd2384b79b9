/*
 * Holds process-wide state and helpers that start from their initializers on each launch: the
 * pendingShow* ad flags, a main-thread touch debounce, a validated-network check and edge-to-edge
 * setup. It also builds intents for the store page, the policy pages and sharing. Other helpers
 * keep the language choice in sh in step with AppCompat application locales, convert between Int
 * and Boolean, and look up built-in patterns by id.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Window
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.core.view.WindowCompat
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.CallFlashPattern
import model.SmsFlashPattern
import repository.PatternStoreHolder

const val DEBUG_BUILD = false
const val NATIVE_ADS_APP_LIST_COUNT = 5

var isAppRunning = false

/**
 * These default to true and are reassigned on every LaunchRoutingActivity start.
 */
var pendingShowAppOpenAds = true
var pendingShowBannerAds = true
var pendingShowInterstitialAds = true
var pendingShowNativeAds = true

const val CALL_NON_DELETABLE_PATTERN_NAME_1 = "Call Pattern 1"
const val CALL_NON_DELETABLE_PATTERN_NAME_2 = "Call Pattern 2"
const val NOTIFICATION_NON_DELETABLE_PATTERN_NAME_1 = "Notification Pattern 1"
const val NOTIFICATION_NON_DELETABLE_PATTERN_NAME_2 = "Notification Pattern 2"

val POPULAR_APP_LIST = listOf(
        "com.whatsapp",
        "com.google.android.gm",
        "com.facebook.katana",
        "com.android.chrome",
        "com.google.android.youtube",
        "com.google.android.apps.docs",
        "com.android.gallery",
        "com.android.messaging",
        "com.google.android.apps.photos",
        "com.instagram.android",
        "com.linkedin.android",
        "com.twitter.android",
        "com.snapchat.android",
        "com.netflix.mediaclient",
        "com.spotify.music",
        "com.google.android.apps.youtube.music",
        "com.google.android.apps.youtube.kids",
        "com.facebook.orca",
        "com.skype.raider",
        "com.sgiggle.production",
        "com.google.android.talk",
        "com.viber.voip",
        "jp.naver.line.android",
        "com.razerzone.comms",
        "kik.android",
        "org.telegram.messenger",
        "com.tencent.mm",
        "com.jb.gosms.plugin.gochat",
        "com.ebuddy.android.xms",
        "com.bsb.hike",
        "com.imo.android.imoim",
        "de.shapeservices.impluslite",
        "com.kakao.talk",
        "com.nimbuzz",
        "com.yahoo.mobile.client.android.im",
        "com.google.android.gms.plus",
        "com.google.android.apps.plus",
        "com.google.android.apps.tachyon",
        "com.google.android.apps.fireball",
        "org.apache.android.xmpp"
)

private var isAllowTouch = true
private val handler = Handler(Looper.getMainLooper())

private val runnable = Runnable { isAllowTouch = true }

/**
 * One gate is shared by all callers. The first call returns true and closes it until runnable
 * reopens it after delay ms, and calls in between get false. With isAllowTouch(500), a call at 0
 * ms gets true, at 200 ms false, and at 600 ms true.
 */
fun isAllowTouch(delay: Long): Boolean {
    if (isAllowTouch) {
        isAllowTouch = false
        handler.postDelayed(runnable, delay)
        return true
    }
    return false
}

fun Context.checkInternetConnection(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Without an active network or validated internet the result is false, because the null
    // capabilities compare unequal to true.
    return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
}

@Suppress("DEPRECATION")
fun enableEdgeToEdge(window: Window) {
    // Draw the content behind the system bars
    WindowCompat.setDecorFitsSystemWindows(window, false)

    // The window attributes go to the API 30 or API 28 cutout helper. Below API 28, only the decor
    // fitting changes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        window.apply { applyCutoutApi30(attributes) }
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        window.apply { applyCutoutApi28(attributes) }
}

fun Context.rateUs() {
    startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

fun Context.openPrivacyOrTermUrl(isPrivacy: Boolean) {
    try {
        // Both links share one page and differ only by fragment. A failure to start a viewer is
        // printed.
        val url = if (isPrivacy) "https://www.publisher.example/privacy-policy.html#privacy/" else "https://www.publisher.example/privacy-policy.html#terms/"
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Context.share() {
    startActivity(
        Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name)).putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject))
            .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message)), getString(R.string.share_with))
    )
}

/**
 * Takes the first language_codes entry that the device language starts with, so list order
 * decides, and keeps the stored code when none matches. For example, "pt" selects "pt". The name
 * at that index is stored with newlines as hyphens, and the locale is applied.
 */
fun Context.setLanguagePreferenceFirstTime() {
    val languageNames = resources.getStringArray(R.array.languages).toList()
    val languageCodes = resources.getStringArray(R.array.language_codes).toList()
    val language = resources.configuration.locales[0].language
    var languageCode = sh.getSelectedLanguageCode(this)

    for (code in languageCodes) {
        if (language.startsWith(code)) {
            languageCode = code
            break
        }
    }

    val position = languageCodes.indexOf(languageCode)

    sh.setIsUpdateLanguageDueToAppUpdates(this, false)
    sh.setSelectedLanguageCode(this, languageCode)
    sh.setSelectedLanguageName(this, languageNames[position].replace("\n", "-"))
    AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(Locale.forLanguageTag(languageCode)))
}

/**
 * After 200 ms on an IO coroutine, this stores the code and name of the first application locale
 * when it no longer starts with the stored code. An empty list prints as "null" and is skipped.
 * For example, "fr_CA" with stored "en" stores "fr". The applied locale itself is unchanged.
 */
fun Context.setLanguagePreferenceIfChange() {
    val context = this
    CoroutineScope(Dispatchers.IO).launch {
        delay(200L)

        try {
            val systemLanguage = AppCompatDelegate.getApplicationLocales()[0].toString()

            if (systemLanguage != "null" && systemLanguage.startsWith(sh.getSelectedLanguageCode(context)).not()) {
                val languageNames = context.resources.getStringArray(R.array.languages)
                val languageCodes = context.resources.getStringArray(R.array.language_codes)

                for (languageCode in languageCodes) {
                    if (systemLanguage.startsWith(languageCode)) {
                        var position = languageCodes.indexOf(languageCode)
                        sh.setSelectedLanguageCode(context, languageCode)
                        sh.setSelectedLanguageName(context, languageNames[position].replace("\n", "-"))
                        break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Only 1 maps to true, while 0, 2 and -1 give false.
 */
fun Int.toBoolean() = this == 1
fun Boolean.toInt() = if (this) 1 else 0

/**
 * Each call builds a new PatternStoreHolder and fetches the built-in pattern by id 1 or 2.
 */
fun Context.getDefaultCallVelviNex1(): CallFlashPattern =
    PatternStoreHolder(this).store.getCallPatternById(1)

fun Context.getDefaultCallVelviNex2(): CallFlashPattern =
    PatternStoreHolder(this).store.getCallPatternById(2)

fun Context.getDefaultNotificationVelviNex1(): SmsFlashPattern =
    PatternStoreHolder(this).getPattern(1)

fun Context.getDefaultNotificationVelviNex2(): SmsFlashPattern =
    PatternStoreHolder(this).getPattern(2)
