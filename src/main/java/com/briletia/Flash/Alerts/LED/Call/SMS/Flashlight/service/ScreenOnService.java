/*
 * Runs as a foreground service while a call flash plays, and stops the shared
 * CallReceiver.flashPlayer when the screen turns off. onCreate registers a screen-off receiver and
 * onDestroy unregisters it, so the receiver lives exactly as long as the service. onStartCommand
 * posts the foreground notification on every start, then checks whether the flash is still running
 * and stops the service if it is not. The receiver stops the player and then ends the service.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.receiver.CallReceiver;

/**
 * Foreground service that CallReceiver starts while "stop flash with power key" is on. It runs
 * while the call flashes: when the screen goes off (the power key), the call flash stops, and so
 * does the service.
 */
public class ScreenOnService extends Service {

    /**
     * Creating the channel again with this same id on each start keeps the one that already
     * exists.
     */
    private static final String CHANNEL_ID = "channel-02";

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // flashPlayer is a static field owned by CallReceiver, and it may be null once the
            // call is over.
            if (CallReceiver.flashPlayer != null) {
                CallReceiver.flashPlayer.stop();
            }
            // Ends the service after a screen-off, and onDestroy then unregisters this receiver.
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // SCREEN_OFF is delivered only to receivers registered at run time.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from Android 8.0 (API 26); older versions ignore the
        // channel id in the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.power_key_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // Called on every start, before the running check below, so the service goes to the
        // foreground even when it is about to stop.
        startForeground(11, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.power_key_text))
                .setSmallIcon(R.drawable.notification_icon)
                .setOngoing(true)
                .build());
        // Covers a start that arrives after the flash has ended or before a player exists, so the
        // service and its notification do not linger.
        if (CallReceiver.flashPlayer == null || !CallReceiver.flashPlayer.isRunning()) {
            stopSelf();
        }
        // If the process is killed, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
