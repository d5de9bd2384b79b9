/*
 * Context helpers that read device and user state: ringer mode, battery percentage, the default
 * SMS package, whether now is outside the night-mode window stored in sh, and keyguard state. A
 * one-time lock-screen setting migration is also here. Each helper stands alone and needs only a
 * Context.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Telephony
import compat.ReceiverCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun Context.getPhoneRingerMode() = (getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode

@Suppress("DEPRECATION")
fun Context.getBatteryLevel(): Float {
    // A null receiver returns the last sticky battery broadcast without registering anything.
    // Above API 33, ReceiverCompat is called instead.
    val batteryStatus = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
        ReceiverCompat.registerReceiver(this, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    else
        registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    return if (batteryStatus != null) {
        // The percentage is level / scale * 100, so 45 of 100 gives 45.0. A missing intent or
        // extra yields 50.
        val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

        if (level == -1 || scale == -1)
            50.0f
        else
            level.toFloat() / scale.toFloat() * 100.0f
    } else
        50.0f
}

fun Context.getDefaultPackageName(): String {
    return try {
        // Returns the literal "ABC" when there is no default SMS app or the lookup throws.
        Telephony.Sms.getDefaultSmsPackage(this) ?: "ABC"
    } catch (e: Exception) {
        e.printStackTrace()
        "ABC"
    }
}

fun Context.isNotNightModeTime(): Boolean {
    try {
        val calendar = Calendar.getInstance()
        // Formatting and reparsing drops the date, so now compares on the same base day as the
        // parsed start and stop times.
        val now = SimpleDateFormat("HH:mm", Locale.US).let {
            it.parse(it.format(calendar.time))
        }

        val startTime = SimpleDateFormat("HH:mm", Locale.US).parse(sh.getStartTimeOfNightMode(this))
        val stopTime = SimpleDateFormat("HH:mm", Locale.US).parse(sh.getStopTimeOfNightMode(this))

        // Returns false inside the window, on a null parse, or on any exception.
        return if (startTime == null || now == null || stopTime == null) {
            false
        } else {
            // The bounds are exclusive, so a time equal to start or stop counts as outside. For
            // 22:00 to 06:00, the wrap branch treats 23:30 and 05:00 as inside and 12:00 as
            // outside.
            if (startTime.before(stopTime)) {
                if (now.after(startTime) && now.before(stopTime))
                    false
                else
                    true
            } else {
                // Night mode runs past midnight
                if (now.after(startTime) || now.before(stopTime))
                    false
                else
                    true
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}

fun Context.isScreenLockOff(): Boolean {
    val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    return keyguardManager.isKeyguardLocked.not()
}

fun Context.resetIsLockScreenValueForOldUser() {
    // When the migration flag is set, this turns on blinking while the screen is locked and clears
    // the flag, so it runs once.
    if (sh.getIsLockScreenValueChangeForOldUser(this)) {
        sh.setIsBlinkLightScreenLock(this, true)
        sh.setIsLockScreenValueChangeForOldUser(this, false)
    }
}
