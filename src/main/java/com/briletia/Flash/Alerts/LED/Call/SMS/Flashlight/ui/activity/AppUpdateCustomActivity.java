/*
 * Activity that calls the base onCreate, installs the content built from ActivityContentLambda
 * with argument 1, and then records its screen name with Crashlytics.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.ui.activity;

import a0.d_2;

import android.os.Bundle;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.util.FirebaseUtil;

import d.e_2;

import i.g_2;

import screens.ActivityContentLambda;

public final class AppUpdateCustomActivity extends g_2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContentLambda content = new ActivityContentLambda(this, 1);
        e_2.a(this, new d_2(-684301161, content, true));
        FirebaseUtil.INSTANCE.crashlyticsCurrentScreen("AppUpdateCustomActivity");
    }
}
