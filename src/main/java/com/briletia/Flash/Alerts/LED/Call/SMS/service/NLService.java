/*
 * Listens to posted notifications and flashes the light for them according to stored settings and
 * per-app rules. Each notification first passes global gates, then goes to the SMS path if it
 * comes from the default SMS app, or else to the per-package path, which looks up an AppRule and
 * its AlertConfig. Both paths end in handleAlert, which checks lock state, quiet hours, battery
 * and ringer mode before startFlash replaces any running FlashBlinker. onStartCommand keeps the
 * service in the foreground on API 26 and later.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.service;

import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.flash.AppManager;
import app.flash.FlashBlinker;
import app.flash.SettingsStore;
import app.flash.dao.PatternRepository;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.SplashActivity;

import model.AlertConfig;
import model.AppRule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NLService extends NotificationListenerService {

    /**
     * Static and cleared while a flash runs. FlashBlinker sets it again through
     * setServiceActive, and notifications are ignored until then.
     */
    private static boolean canNotify = true;
    /**
     * Sentinel meaning no package has alerted; onNotificationRemoved restores it so the next
     * notification from that package can alert again.
     */
    private String lastPackage = "parleg";
    private final SettingsStore settings = SettingsStore.getInstance();
    private final AppManager state = AppManager.getInstance();
    /**
     * Created in onCreate; handlePackage depends on it being set.
     */
    private PatternRepository rules;
    private FlashBlinker flashController;


    private void handlePackage(String packageName)
    {
        if(!settings.isNotificationAlerts(getApplicationContext()))return;
        // Further notifications from the package that last triggered an alert are ignored.
        if(lastPackage.equals(packageName))return;
        AppRule rule=rules.findRule(packageName);
        if(rule==null)return;
        AlertConfig cfg=rules.getPattern(rule.getPatternId());
        if(cfg == null) return;
        // Only rules of type 1 alert; lastPackage is updated only after every check passes, even
        // if handleAlert then declines.
        if(rule.getType()!=1)return;
        lastPackage=packageName;
        handleAlert(cfg);
    }

    private void handleAlert(AlertConfig cfg) {
        // Alerts on a locked screen are allowed only when the lock-screen setting is on.
        boolean permitted = settings.isLockScreen(getApplicationContext()) ||
                isDeviceUnlocked();

        if(!permitted)return;
        // With night mode on, alerts are suppressed inside the configured window and also whenever
        // the window cannot be parsed, since isOutsideQuietHours returns false then.
        if(settings.isNightMode(getApplicationContext()) && !isOutsideQuietHours())return;
        // Battery must be strictly above the set level: with level 20, a reading of 20.0 percent
        // suppresses the alert and 21.0 allows it.
        if(settings.isLowBatteryOn(getApplicationContext()) && !(getBatteryPercent() > settings.getBatteryLevel(getApplicationContext())))return;

        // Each ringer mode has its own setting; any other mode flashes nothing.
        switch (getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                if(settings.isFlashOnSilentPhoneModeEnable(getApplicationContext()))
                    startFlash(cfg.getOnDuration(), cfg.getOffDuration(), cfg.getCount());
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                if(settings.isFlashOnVibrationPhoneModeEnable(getApplicationContext()))
                    startFlash(cfg.getOnDuration(), cfg.getOffDuration(), cfg.getCount());
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                if(settings.isFlashOnNormalPhoneModeEnable(getApplicationContext()))
                    startFlash(cfg.getOnDuration(), cfg.getOffDuration(), cfg.getCount());
                break;
            default:
                break;
        }
    }

    private float getBatteryPercent()
    {
        Intent intent;
        // The flag argument is used only above API 33; with a null receiver, registerReceiver just
        // returns the last sticky battery broadcast without registering anything.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            intent = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), RECEIVER_NOT_EXPORTED);
        } else {
            intent = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras give a neutral 50 percent; otherwise level 45 with scale 100 gives 45.0,
        // and level 3 with scale 4 gives 75.0.
        if (level == -1 || scale == -1) return 50.0f;
        return ((float) level / (float) scale) * 100.0f;
    }

    /**
     * Falls back to a fixed placeholder when the lookup returns null or throws.
     */
    private String getDefaultSmsPackage(Context ctx) {
        try {
            String pck = Telephony.Sms.getDefaultSmsPackage(ctx);
            if (pck != null) {
                return pck;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "ABC";
    }

    private int getRingerMode() {
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode();
    }

    // True when the current time lies outside the configured start/stop window.
    private boolean isOutsideQuietHours() {
        try {
            Calendar calendar = Calendar.getInstance();
            // Formatting and reparsing the current time as HH:mm drops the date, so all three
            // values are times within the same day.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.US);
            Date now = dateFormat.parse(dateFormat.format(calendar.getTime()));
            Date start = dateFormat.parse(settings.getStartTime(getApplicationContext()));
            Date stop = dateFormat.parse(settings.getStopTime(getApplicationContext()));
            if (start == null || now == null || stop == null) {
                return false;
            }
            // Same-day window, e.g. 09:00 to 17:00: 12:00 is inside and gives false, while exactly
            // 09:00 or 17:00 counts as outside.
            if (start.before(stop)) {
                return !now.after(start) || !now.before(stop);
            }
            // Window across midnight, e.g. 22:00 to 07:00: at 23:00 both flags are true and at
            // 03:00 both are false, so both are inside; at 12:00 only notBeforeStop is true, so it
            // is outside.
            boolean afterStart = now.after(start);
            boolean notBeforeStop = !now.before(stop);
            return afterStart != notBeforeStop;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isDeviceUnlocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        // Without a KeyguardManager the device is treated as unlocked.
        if (keyguardManager != null) {
            return !keyguardManager.isKeyguardLocked();
        } else {
            return true;
        }
    }

    private void startFlash(int flashOn, int flashOff, int flashRepeat) {
        try {
            // A running flash is stopped first, so only one FlashBlinker is active at a time.
            if (flashController != null) {
                flashController.stop();
                flashController = null;
            }
            // Cleared before the blinker is built, so notifications arriving during the flash are
            // dropped until the blinker calls setServiceActive.
            canNotify = false;
            flashController = new FlashBlinker(getApplicationContext(), flashOn,
                    flashOff, flashRepeat, NLService::setServiceActive);
        } catch (Exception e) {
            // If construction throws, the flag is restored so the service does not stay muted.
            canNotify = true;
            e.printStackTrace();
        }
    }

    private void handleDefaultSms()
    {
        // The SMS path uses its own config from settings and skips the lastPackage repeat check.
        if(!settings.isSmsAlerts(getApplicationContext()))return;
        AlertConfig cfg = settings.getSmsVelviNex(getApplicationContext());
        if(cfg == null)return;
        handleAlert(cfg);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        rules = new PatternRepository(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Broadcasts a fixed action with one extra when the service is destroyed; nothing in this
        // class receives it.
        Intent broadcastIntent = new Intent("com.android.techtrainner");
        broadcastIntent.putExtra("yourvalue", "torestore");
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onNotificationPosted(final StatusBarNotification sbn) {

        // The extras bundle is dropped on the received notification object before any check runs.
        sbn.getNotification().extras = null;

        // AppManager flags are updated for every notification, including ones ignored below.
        state.updateFlagsIfNeeded(getApplicationContext());

        if (!canNotify) return;
        if (!settings.isMainFlashOptionEnable(getApplicationContext())) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later, notifications are ignored while this app's own package is
            // suspended.
            if (getPackageManager().isPackageSuspended()) return;
        }
        // A case-insensitive match against the default SMS package decides which path handles the
        // notification.
        if(sbn.getPackageName().equalsIgnoreCase(getDefaultSmsPackage(getApplicationContext())))
        {
            handleDefaultSms();
        }
        else
        {
           handlePackage(sbn.getPackageName());
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn != null && sbn.getPackageName() != null) {
            // Removing any notification from the last alerted package resets the repeat guard.
            if(lastPackage.equals(sbn.getPackageName()))
            {
                lastPackage = "parleg";
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling createNotificationChannel again with an existing id does not change that
            // channel's importance.
            String channel_id = "channel-01";
            String channel_name = "channel name 01 ";
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(channel_id, channel_name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            nm.createNotificationChannel(mChannel);
            RemoteViews mContentView = new RemoteViews(getPackageName(), R.layout.notification_layout_oreo);
            Intent tempIntent = new Intent(getApplicationContext(), SplashActivity.class);

            PendingIntent pendingIntent;
            int pendingFlags = PendingIntent.FLAG_IMMUTABLE;

            // On API 34 and later the PendingIntent explicitly allows starting the activity from
            // the background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, tempIntent, pendingFlags, ActivityOptions.makeBasic().setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED).toBundle());
            }else{
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, tempIntent, pendingFlags);
            }


            int icon = R.drawable.notification_icon;
            Notification notification;
            notification = new NotificationCompat.Builder(getApplicationContext(), channel_id)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.app_name))
                    .setSmallIcon(icon)
                    .setUsesChronometer(false)
                    .setShowWhen(false)
                    .setOngoing(true)
                    .setCustomContentView(mContentView)
                    .setCustomBigContentView(mContentView)
                    .setChannelId(channel_id)
                    .setAutoCancel(false)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .build();
            // Runs the service in the foreground under notification id 10; below API 26 the
            // service starts without a foreground notification.
            startForeground(10, notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Handed to each FlashBlinker, which passes true when its run ends. Its argument becomes canNotify.
     */
    private static void setServiceActive(boolean active) {
        canNotify = active;
    }
}
