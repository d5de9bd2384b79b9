/*
 * Broadcast receiver whose onReceive is empty, so any broadcast it gets is ignored.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationListenerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
