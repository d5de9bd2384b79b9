package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.flash.AppLogger;
import app.flash.SettingsStore;

/**
 * The Class BootReceiver, this class is activated when device boots. 
 */
public class BootReceiver extends BroadcastReceiver  {
	
	/**
	 * On receive.
	 *
	 * @param context the context of the device.
	 * @param intent the intent perform by the system.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLogger.logMessage("Dev_BootReceiver_OnReceive");
		// Every broadcast except shutdown re-registers the call listener, so boot or any other
		// action this receiver gets restores call flashing.
		if (!intent.getAction().equals(Intent.ACTION_SHUTDOWN)){
			updateStatus(context);
		}
	}
	
	/**
	 * Update status, starting the broadcast receiver for call.
	 *
	 * @param context the context of the device.
	 */
	private void updateStatus(Context context) {
		try {
			// Nothing is registered while the main flash option is off. The else binds to the SDK
			// check, not to this condition.
			if (SettingsStore.getInstance().isMainFlashOptionEnable(context))
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
					// Above SDK 33 an export flag has to be passed explicitly. EXPORTED lets
					// broadcasts from outside the app reach the listener.
					context.registerReceiver(new CallReceiver(), new IntentFilter("android.intent.action.PHONE_STATE"),Context.RECEIVER_EXPORTED);
				}
				else{
					// A receiver's own context refuses to register one here, so the application context does.
					context.getApplicationContext().registerReceiver(new CallReceiver(), new IntentFilter("android.intent.action.PHONE_STATE"));
				}
			}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
