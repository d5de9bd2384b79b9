/*
 * Options for Play in-app updates that ask for the immediate update type and keep asset packs;
 * handleAppUpdate passes them to startUpdateFlowForResult.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;

class UpdateCallback extends AppUpdateOptions {

    @Override
    public int appUpdateType() {
        return AppUpdateType.IMMEDIATE;
    }

    @Override
    public boolean allowAssetPackDeletion() {
        return false;
    }
}
