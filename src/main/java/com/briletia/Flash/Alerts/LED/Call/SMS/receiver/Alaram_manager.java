/*
 * On any broadcast it receives, resets the shared "Twitter_lock" preference to false if it is
 * currently true. If no earlier code has loaded the shared preferences, it first loads them from
 * the receiver's context.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briletia.Flash.Alerts.LED.Call.SMS.templetes.AppState;

public class Alaram_manager extends BroadcastReceiver
{
    final AppState appState = AppState.getInstance();

    // Clears the Twitter lock flag when the alarm fires
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (appState.preferences==null) {
            appState.initPreferences(context);
        }

        if(appState.preferences.getBoolean("Twitter_lock",false)){
            appState.editor.putBoolean("Twitter_lock",false);
            appState.editor.apply();
        }
    }

}
