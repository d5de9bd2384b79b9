/*
 * Reacts to phone-state broadcasts by starting a FlashEffect for incoming calls and stopping it
 * when the call is answered or ends. onReceive drops repeated states and can start or stop
 * ScreenOnService. On RINGING it applies the night-mode window before calling onIncomingCall.
 * onIncomingCall looks the caller up in ContactAssignDb and picks either the contact's named
 * effect or the default "call" effect, then passes its timing to startFlash through
 * playContactEffect or playCallEffect. startFlash checks the battery level and keeps the running
 * effect in the static activeFlash so that a later broadcast can stop it.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;
import com.briletia.Flash.Alerts.LED.Call.SMS.service.ScreenOnService;
import com.briletia.Flash.Alerts.LED.Call.SMS.templetes.AppState;

import flash.alerts.led.call.sms.app.shared.database.ContactEntry;
import flash.alerts.led.call.sms.app.shared.database.ContactAssignDb;
import flash.alerts.led.call.sms.app.shared.database.EffectEntry;
import flash.alerts.led.call.sms.app.shared.effects.FlashEffect;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CallReceiver extends BroadcastReceiver {
    /**
     * Static, so it survives across receiver instances; a broadcast whose state equals the last
     * one seen is ignored. Because it starts at IDLE, an IDLE broadcast that arrives before any
     * other state is dropped.
     */
    private static String lastState = TelephonyManager.EXTRA_STATE_IDLE;
    /**
     * A new instance is created in each onReceive, and every query in onIncomingCall is followed
     * by close().
     */
    ContactAssignDb alertHelper = null;
    final AppState appState = AppState.getInstance();
    ContactEntry contactProfile = null;
    /**
     * Set in onReceive and passed to each FlashEffect that startFlash creates.
     */
    Context context;
    /**
     * Holds "+" followed by the SIM's dialing code; this prefix is stripped from the number before
     * the second contact lookup.
     */
    String normalizedNumber = null;
    String dialedNumber = "null";

    /** Static: OFFHOOK/IDLE reach a new receiver instance, which must stop the flash RINGING started. */
    public static FlashEffect activeFlash;

    /**
     * Accepts only 24-hour HH:MM:SS strings and throws IllegalArgumentException for anything else.
     * All three times are parsed onto the same base date. Individual times are then moved one day
     * ahead, so that windows which cross midnight still compare in order. The start of the window
     * is inclusive and the end is exclusive.
     */
    public static boolean isTimeBetween(String startTime, String endTime, String timeTocheck) throws ParseException {

        if (!startTime.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$")
                || !endTime.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$")
                || !timeTocheck.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$")) {
            throw new IllegalArgumentException("Not a valid time, expecting HH:MM:SS format");
        }

        boolean valid = false;
        Date startDate = new SimpleDateFormat("HH:mm:ss").parse(startTime);
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);

        Date checkDate = new SimpleDateFormat("HH:mm:ss").parse(timeTocheck);
        Calendar checkCalendar = Calendar.getInstance();
        checkCalendar.setTime(checkDate);

        Date endDate = new SimpleDateFormat("HH:mm:ss").parse(endTime);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);

        // When the window wraps past midnight, a checked time earlier than the end belongs to the
        // day after the start, so it moves one day forward.
        if (checkDate.compareTo(endDate) < 0) {
            checkCalendar.add(Calendar.DATE, 1);
            checkDate = checkCalendar.getTime();
        }

        // For a window that does not wrap, the start also moves a day ahead, so the start and a
        // shifted check time stay comparable. For 01:00–05:00 and a check of 03:00, both land on
        // the next day, 03:00 follows 01:00 and precedes the shifted end, so the result is true.
        if (startDate.compareTo(endDate) < 0) {
            startCalendar.add(Calendar.DATE, 1);
            startDate = startCalendar.getTime();
        }

        if (checkDate.before(startDate)) {
            valid = false;
        } else {
            // Example 22:00–05:00 with a check of 03:00: the check moved a day in the first step
            // and is not before 22:00. It is after the unshifted 05:00, so the end moves a day
            // too, and the result is true. A check of 12:00 lies before 22:00 and gives false.
            if (checkDate.after(endDate)) {
                endCalendar.add(Calendar.DATE, 1);
                endDate = endCalendar.getTime();
            }
            if (checkDate.before(endDate)) {
                valid = true;
                System.out.println("RESULT, Time lies b/w");
            }
        }

        return valid;
    }

    /**
     * A null entry plays nothing. Continuous mode passes a count of 100 instead of the stored
     * repeat value.
     */
    private void playContactEffect(EffectEntry effectEntry, int type) {

        if (effectEntry != null) {
            if (effectEntry.mode.equalsIgnoreCase("continuous")) {
                startFlash(type, effectEntry.onTime, effectEntry.offTime, 100);
            } else {
                startFlash(type, effectEntry.onTime, effectEntry.offTime, effectEntry.repeat);
            }
        }
    }

    /**
     * Same mapping as playContactEffect, used here for the default "call" effect.
     */
    private void playCallEffect(EffectEntry effectEntry, int type) {

        if (effectEntry != null) {
            if (effectEntry.mode.equalsIgnoreCase("continuous")) {
                startFlash(type, effectEntry.onTime, effectEntry.offTime, 100);
            } else {
                startFlash(type, effectEntry.onTime, effectEntry.offTime, effectEntry.repeat);
            }
        }
    }

    /**
     * Each CountryCodes entry is split on commas into a code and an ISO. The code of the first
     * entry whose ISO matches the upper-cased SIM ISO is returned, or "" if none matches. For
     * example, an entry "91,IN" with SIM ISO "in" gives "91".
     */
    String getSimCountryCode() {

        String countryCode = "";

        TelephonyManager telMgr = (TelephonyManager) appState.context.getSystemService(Context.TELEPHONY_SERVICE);

        String simCountryISO = telMgr.getSimCountryIso().toUpperCase();

        String[] countryCodes = appState.context.getResources().getStringArray(R.array.CountryCodes);
        for (String entry : countryCodes) {
            String[] parts = entry.split(",");
            if (parts[1].trim().equals(simCountryISO.trim())) {
                countryCode = parts[0];
                break;
            }
        }
        return countryCode;
    }

    public float getBatteryLevel() {
        // Registering a null receiver returns the last sticky battery broadcast without
        // subscribing to later ones. A level of 45 on a scale of 100 gives 45.0.
        Intent batteryIntent = appState.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Error Base Value 50
        if (level == -1 || scale == -1) {
            return 50.0f;
        } else {
            return ((float) level / (float) scale) * 100.0f;
        }
    }

    /**
     * Acts only for RINGING. It tries the raw number first, then the number with "+code" and
     * spaces removed. A matched contact with an active named effect plays that effect. A contact
     * set to "None", or no match, plays the stored "call" effect when isDefultset holds (default
     * true). Whenever isLockScreen is set, nothing plays unless appState.lockScreenEnabled is
     * true.
     */
    public void onIncomingCall(Context context, int type, String incomingNumber) {
        if (type == TelephonyManager.CALL_STATE_RINGING) {
            if (incomingNumber != null) {
                appState.reset();

                contactProfile = new ContactEntry();
                contactProfile = alertHelper.findContactByNumber(incomingNumber);
                alertHelper.close();
                if (contactProfile == null) {
                    getSimCountryCode();
                    normalizedNumber = "+" + getSimCountryCode();
                    // With a code of "91", "+91 98765 43210" becomes "9876543210". With an empty
                    // code, only the "+" is removed.
                    dialedNumber = incomingNumber.replace(normalizedNumber, "");
                    dialedNumber = dialedNumber.replace(" ", "");
                    contactProfile = alertHelper.findContactByNumber(dialedNumber);
                    alertHelper.close();
                    if (contactProfile == null) {

                        if (appState.preferences.getBoolean("isDefultset", true)) {
                            if (appState.preferences.getBoolean("isLockScreen", false)) {
                                if (appState.lockScreenEnabled) {
                                    EffectEntry effectEntry = alertHelper.getEffectForType("call");
                                    alertHelper.close();
                                    playCallEffect(effectEntry, type);
                                }
                            } else {
                                EffectEntry effectEntry = alertHelper.getEffectForType("call");
                                alertHelper.close();
                                playCallEffect(effectEntry, type);
                            }
                        }
                    } else {

                        // A contact whose effect is "None" falls back to the default call effect,
                        // exactly as an unknown number does.
                        if (contactProfile.getEffect().equalsIgnoreCase("None")) {

                            if (appState.preferences.getBoolean("isDefultset", true)) {
                                if (appState.preferences.getBoolean("isLockScreen", false)) {
                                    if (appState.lockScreenEnabled) {
                                        EffectEntry effectEntry = alertHelper.getEffectForType("call");
                                        alertHelper.close();
                                        playCallEffect(effectEntry, type);
                                    }
                                } else {
                                    EffectEntry effectEntry = alertHelper.getEffectForType("call");
                                    alertHelper.close();
                                    playCallEffect(effectEntry, type);
                                }
                            }
                        } else {
                            // A contact with a named effect flashes only when its active field is
                            // "true"; otherwise nothing plays, and there is no fallback.
                            if (contactProfile.getActive().equalsIgnoreCase("true")) {
                                if (appState.preferences.getBoolean("isLockScreen", false)) {
                                    if (appState.lockScreenEnabled) {
                                        EffectEntry effectEntry = alertHelper.getEffectByName(contactProfile.getEffect());
                                        alertHelper.close();
                                        playContactEffect(effectEntry, type);
                                    }
                                } else {
                                    EffectEntry effectEntry = alertHelper.getEffectByName(contactProfile.getEffect());
                                    alertHelper.close();
                                    playContactEffect(effectEntry, type);
                                }
                            }
                        }

                    }
                } else {

                    // The same rules as above, applied to a contact matched on the raw number.
                    if (contactProfile.getEffect().equalsIgnoreCase("None")) {
                        if (appState.preferences.getBoolean("isDefultset", true)) {
                            if (appState.preferences.getBoolean("isLockScreen", false)) {
                                if (appState.lockScreenEnabled) {
                                    EffectEntry effectEntry = alertHelper.getEffectForType("call");
                                    alertHelper.close();
                                    playCallEffect(effectEntry, type);
                                }
                            } else {
                                EffectEntry effectEntry = alertHelper.getEffectForType("call");
                                alertHelper.close();
                                playCallEffect(effectEntry, type);
                            }
                        }
                    } else {
                        if (contactProfile.getActive().equalsIgnoreCase("true")) {
                            if (appState.preferences.getBoolean("isLockScreen", false)) {
                                if (appState.lockScreenEnabled) {
                                    EffectEntry effectEntry = alertHelper.getEffectByName(contactProfile.getEffect());
                                    alertHelper.close();
                                    playContactEffect(effectEntry, type);
                                }
                            } else {
                                EffectEntry effectEntry = alertHelper.getEffectByName(contactProfile.getEffect());
                                alertHelper.close();
                                playContactEffect(effectEntry, type);
                            }
                        }
                    }


                }
            } else {
                // With no number in the broadcast, API 28 and later still play the default call
                // effect, skipping the isDefultset check; earlier versions play nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                    if (appState.preferences.getBoolean("isLockScreen", false)) {
                        if (appState.lockScreenEnabled) {
                            EffectEntry effectEntry = alertHelper.getEffectForType("call");
                            alertHelper.close();
                            playCallEffect(effectEntry, type);
                        }
                    } else {
                        EffectEntry effectEntry = alertHelper.getEffectForType("call");
                        alertHelper.close();
                        playCallEffect(effectEntry, type);
                    }

                }
            }
        }
    }

    /**
     * When low-battery protection is on (its default comes from appState.lowBatteryDefault), a
     * flash starts only if the level is strictly above BattryLevel (default 20). At 20% with a
     * threshold of 20, nothing starts and any running flash continues. Otherwise any running flash
     * is stopped before the new one replaces it in activeFlash.
     */
    public void startFlash(int type, int onTime, int offTime, int count) {
        // The fresh reading is stored in appState as well as being used for the threshold check.
        appState.batteryLevel = getBatteryLevel();
        if (appState.preferences.getBoolean("isLowbattryon", appState.lowBatteryDefault)) {
            if (appState.batteryLevel > appState.preferences.getInt("BattryLevel", 20)) {
                if (activeFlash != null) {
                    activeFlash.stop();
                    activeFlash = null;
                }
                activeFlash = new FlashEffect(context, type, onTime, offTime, count);
            }
        } else {
            if (activeFlash != null) {
                activeFlash.stop();
                activeFlash = null;
            }
            activeFlash = new FlashEffect(context, type, onTime, offTime, count);
        }
    }

    /**
     * Filled from the clock each time the night-mode check runs.
     */
    int hour, minute, second;
    String startTime, stopTime;

    @Override
    public void onReceive(Context context, Intent intent) {

        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Repeated broadcasts carrying the same state return before doing any work, so each state
        // change is handled once.
        if (state.equals(lastState)) {
            return;
        } else {
            lastState = state;
        }

        // appState.context has to be set before onIncomingCall runs, because getSimCountryCode and
        // getBatteryLevel read it.
        alertHelper = new ContactAssignDb(context);
        appState.context = context;
        this.context = context;

        // Loaded here only if no earlier code has already set the shared preferences.
        if (appState.preferences==null) {
            appState.preferences = PreferenceManager.getDefaultSharedPreferences(context);
            appState.editor = appState.preferences.edit();
        }

        // With isStopVolume on, Samsung devices on API 28 and later stop ScreenOnService. Other
        // devices start it, as a foreground service from API 26 onward.
        if (appState.preferences.getBoolean("isStopVolume", false)) {

            if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.stopService(new Intent(context, ScreenOnService.class));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, ScreenOnService.class));
            } else {
                context.startService(new Intent(context, ScreenOnService.class));
            }
        }

        try {

            if ((intent.getStringExtra(
                    TelephonyManager.EXTRA_STATE)).equals(
                    TelephonyManager.EXTRA_STATE_RINGING)) {
                // May be null, in which case onIncomingCall takes its no-number branch.
                String incomingNumber =
                        intent.getExtras().getString("incoming_number");

                if (appState.preferences.getBoolean("isNightMode", false)) {

                    // date holds the current time of day, so format24 renders it as HH:mm:ss.
                    Calendar c = Calendar.getInstance();
                    hour = c.get(Calendar.HOUR_OF_DAY);
                    minute = c.get(Calendar.MINUTE);
                    second = c.get(Calendar.SECOND);
                    Date date = new Date();
                    date.setHours(hour);
                    date.setMinutes(minute);
                    date.setSeconds(second);

                    SimpleDateFormat format24 = new SimpleDateFormat("HH:mm:ss");
                    startTime = appState.preferences.getString("StartTime", "00:00");
                    stopTime = appState.preferences.getString("StopTime", "05:00");
                    String currentTime = format24.format(date);
                    // The stored times are HH:mm, so ":00" is appended to match the format
                    // isTimeBetween requires. A stored value that already has seconds fails that
                    // check, and the resulting IllegalArgumentException ends in the outer catch
                    // with no alert.
                    String startTimeWithSeconds = startTime + ":00";
                    String stopTimeWithSeconds = stopTime + ":00";

                    // When the window is exactly the default 00:00–05:00, the time check is
                    // skipped and the call alert runs as if night mode were off.
                    if (startTimeWithSeconds.equalsIgnoreCase("00:00:00") && stopTimeWithSeconds.equalsIgnoreCase("05:00:00")) {

                        if (appState.preferences.getBoolean("isCallAlerts", true)) {
                            onIncomingCall(context, TelephonyManager.CALL_STATE_RINGING, incomingNumber);
                        }
                    } else {
                        // A ParseException is swallowed, and no alert plays.
                        try {
                            // No alert while the current time lies inside the night-mode window
                            boolean isBetween = isTimeBetween(startTimeWithSeconds, stopTimeWithSeconds, currentTime);
                            if (!isBetween) {
                                if (appState.preferences.getBoolean("isCallAlerts", true)) {
                                    onIncomingCall(context, TelephonyManager.CALL_STATE_RINGING, incomingNumber);
                                }
                            }
                        } catch (ParseException e) {
                        }
                    }
                } else {
                    if (appState.preferences.getBoolean("isCallAlerts", true)) {
                        onIncomingCall(context, TelephonyManager.CALL_STATE_RINGING, incomingNumber);
                    }
                }
            }

            // Answering the call stops the flash that was started on RINGING.
            if ((intent.getStringExtra(
                    TelephonyManager.EXTRA_STATE)).equals(
                    TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                if (activeFlash != null && activeFlash.isRunning()) {
                    activeFlash.stop();
                }
            }

            // Returning to IDLE after a missed, rejected or finished call also stops the flash.
            if ((intent.getStringExtra(
                    TelephonyManager.EXTRA_STATE)).equals(
                    TelephonyManager.EXTRA_STATE_IDLE)) {
                if (activeFlash != null && activeFlash.isRunning()) {
                    activeFlash.stop();
                }
            }

        } catch (Exception e) {
            // Any exception in the alert path, including a missing extras bundle, is printed and
            // swallowed.
            e.printStackTrace();
        }
    }

}
