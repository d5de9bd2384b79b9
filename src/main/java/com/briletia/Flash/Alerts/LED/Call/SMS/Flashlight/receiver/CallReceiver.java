package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.service.ScreenOnService;

import app.flash.AppLogger;
import app.flash.AppManager;
import app.flash.FlashBlinker;
import app.flash.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import model.CallFlashPattern;

/**
 * The Class CallReceiver.
 */
public class CallReceiver extends BroadcastReceiver {
	
	/** The last state of Ringing Phone. */
	private static String lastState = TelephonyManager.EXTRA_STATE_IDLE;

	// Access settings helper
	private final SettingsStore settings = SettingsStore.getInstance();
	private final AppManager session = AppManager.getInstance();

	/** Context provided by onReceive(). */
	private Context context;

	/** The flash player. Static: OFFHOOK/IDLE reach a new receiver instance, and ScreenOnService stops it too. */
	public static FlashBlinker flashPlayer;

	/**
	 * Gets Battery Level.
	 */
	private float getBatteryLevel() {
		// Registering with a null receiver only returns the last sticky battery broadcast. No
		// listener is left registered.
		Intent batteryIntent;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
			batteryIntent = context.registerReceiver(null, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_NOT_EXPORTED);
		}
		else {
			batteryIntent = context.registerReceiver(null, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
		}
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// When level or scale is missing, the level is reported as 50%.
		if (level == -1 || scale == -1) {
			return 50.0f;
		}
		// For example, level 37 with scale 100 gives 37.0, and level 3 with scale 4 gives 75.0.
		return ((float) level / (float) scale) * 100.0f;
	}

	/**
	 * Current phone mode in application specified code.
	 *
	 * @return Phone mode: 1 - vibration, 0 - silent, 2 - normal
	 */
	private int getRingerModeCode(){
		// Any ringer mode other than vibrate or silent counts as normal (2).
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		switch (audioManager.getRingerMode()) {
			case AudioManager.RINGER_MODE_VIBRATE:
				return 1;
			case AudioManager.RINGER_MODE_SILENT:
				return 0;
			default:
				return 2;
		}
	}

	/**
	 * Checks the current time against the start and stop times.
	 *
	 * @return true, if the current time is outside the start-stop range
	 */
	private boolean isQuietHours(){
		// Returns true outside the start-stop window. Any parse or settings failure returns false.
		// For 08:00 -> 23:00, 12:00 gives false and 06:00 gives true. For 23:00 -> 08:00, 02:00
		// gives false and 12:00 gives true.
		try {
			Calendar cal = Calendar.getInstance();		
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
			// Formatting and then parsing drops the date and the seconds, so the current time
			// compares with the stored HH:mm values on the same day.
			Date currentTime = sdf.parse(sdf.format(cal.getTime()));
			Date startTime= sdf.parse(settings.getStartTime(context));
			Date endTime= sdf.parse(settings.getStopTime(context));

			if (startTime == null || currentTime == null || endTime == null)
				return false;

			if (startTime.before(endTime))
			{
				// Start time and end time on same day (IE 8:00 -> 23:00)
				if (currentTime.after(startTime) && currentTime.before(endTime)){
					return false;
				}
				else{
					return true;
				}
			}
			else // startTime >= endTime
			{
				// Start time and end time on different days (IE 23:00 -> 08:00)
				if (currentTime.after(startTime) || !currentTime.before(endTime)) {
					if (currentTime.after(startTime) && !currentTime.before(endTime))
						return false;
					return true;
				}
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

    /**
	 * Check if keyguard instance is locked.
	 */
    private boolean isDeviceUnlocked() {
        // If the keyguard service is unavailable, the device is treated as unlocked.
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            return !keyguardManager.isKeyguardLocked();
        }
        return true;
    }

	/**
	 * Execute flash notification.
	 */
	private void flashOnRinging() {
		// Gates run in order: main option, call alerts, a stored pattern, lock screen, then the
		// per-ringer-mode switch. Any one that fails leaves the flash off.
		if (!settings.isMainFlashOptionEnable(context)
		|| !settings.isCallAlerts(context))
			return;

		CallFlashPattern callVelviNex = settings.getCallVelviNex(context);

		if (callVelviNex == null) return;

		// A locked device flashes only when the lock-screen option is on.
		if (!isDeviceUnlocked() && !settings.isLockScreen(context))
			return;

		switch(getRingerModeCode()){
			case 0: // silent mode
				if (settings.isFlashOnSilentPhoneModeEnable(context))
					startPattern(callVelviNex);
				break;
			case 1: // vibration mode
				if (settings.isFlashOnVibrationPhoneModeEnable(context))
					startPattern(callVelviNex);
				break;
			case 2: // normal mode
				if (settings.isFlashOnNormalPhoneModeEnable(context))
					startPattern(callVelviNex);
				break;
		}
	}

	private void startPattern(CallFlashPattern callVelviNex) {
		// A continuous pattern ignores its stored count and always uses 100 flashes.
		if (callVelviNex.getContinuous() == 1)
			startFlash(callVelviNex.getOnDuration(), callVelviNex.getOffDuration(), 100);
		else
			startFlash(callVelviNex.getOnDuration(), callVelviNex.getOffDuration(), callVelviNex.getCount());
	}

	/**
	 * Start flash with user patterns (either predefined or edited)
	 *
	 * @param onValue  on interval.
	 * @param offValue off interval.
	 */
	private void startFlash(int onValue, int offValue, int flashCount){
		// With the low-battery option on, the flash is skipped when battery is at or below the
		// configured level. For example, a threshold of 20 blocks at 20.0% but not at 20.5%.
		if (settings.isLowBatteryOn(context) && getBatteryLevel() <= settings.getBatteryLevel(context)){
			return;
		}

		// The previous player is stopped before it is replaced, so two players never run from this
		// receiver at once.
		if (flashPlayer != null){
			flashPlayer.stop();
			flashPlayer = null;
		}
		flashPlayer = new FlashBlinker(context, onValue, offValue, flashCount);
	}

	/**
	 * On receive.
	 *
	 * @param _context the context of the device.
	 * @param intent   the intent performed by the system.
	 */
	@Override
	public void onReceive(Context _context, Intent intent) {
		AppLogger.logMessage("Dev_CallReceiver_OnReceive");

		// Session flags are refreshed before any settings are read for this broadcast.
		session.updateFlagsIfNeeded(_context);

		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		// The helpers below read this field, so it must be set before any of them is called.
		context = _context;
		// lastState is static, so it is shared across receiver instances. A repeated broadcast
		// with the same state is ignored.
		if (!state.equals(lastState)) {
			lastState = state;

			if (settings.isStopVolume(context)) {
				// On Samsung devices at SDK 28 or above the service is stopped instead of started.
				if(Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
					context.stopService(new Intent(context, ScreenOnService.class));
				}else{
					// If the compat start throws, the platform start calls are tried directly. A
					// second failure is only logged.
					try {
						ContextCompat.startForegroundService(context,new Intent(context, ScreenOnService.class));
					} catch (Exception e) {
						try {
							if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
								context.startForegroundService(new Intent(context , ScreenOnService.class));
							}else{
								context.startService(new Intent(context, ScreenOnService.class));
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}
			}

			if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(
					TelephonyManager.EXTRA_STATE_RINGING)) {
				// With night mode on, ringing flashes only when isQuietHours returns true.
				if (settings.isNightMode(context) && !isQuietHours())
					return;
				if (!settings.isCallAlerts(context))
					return;
				flashOnRinging();
			} else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(
					TelephonyManager.EXTRA_STATE_OFFHOOK)  ||  intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(
					TelephonyManager.EXTRA_STATE_IDLE)) {
				// Both off-hook and idle end a ringing flash.
				if(flashPlayer != null && flashPlayer.isRunning()){
					flashPlayer.stop();
				}
			}
		}
	}
}
