/*
 * Installs MultiDex before the rest of the app starts, turns on vector drawables from resources,
 * and creates the app-open ad controller when the process starts.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.templates.AdMobOpenAppController;

public class FlashalertsApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so classes in secondary dex files can load before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Shows app-open ads when the app returns to the foreground (SplashActivity enables it).
        new AdMobOpenAppController(this);
    }
}
