/*
 * Explains that permissions must be granted in system settings. The button opens this package's
 * details page through an activity-result launcher. On return the screen finishes only if
 * AppManager.hasRequiredPermissions now holds; otherwise it stays so the user can try again.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.flash.AppLogger;
import app.flash.AppManager;

public class RequestPermissionRationaleActivity extends AppCompatActivity {

    private final ActivityResultLauncher<Intent> settingsLauncher =
            registerForActivityResult(new StartActivityForResult(), this::onSettingsResult);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(this);
        AppManager.applyFontScale(this);
        setContentView(R.layout.activity_request_permission_rationale);
        AppLogger.logScreenName("RequestPermissionRationaleActivity");
    }

    @Override
    protected void onStart() {
        super.onStart();
        ConstraintLayout notificationLayout = findViewById(R.id.notification_cly);
        // INVISIBLE hides the notification row before API 33 while still keeping its space in the
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)  notificationLayout.setVisibility(View.VISIBLE);
        else notificationLayout.setVisibility(View.INVISIBLE);
        findViewById(R.id.btnAllowAccess).setOnClickListener(this::openAppSettings);
    }


    private void openAppSettings(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", "com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight", null));
        settingsLauncher.launch(intent);
    }
    private void onSettingsResult(ActivityResult result) {
        // If permissions are still missing, nothing happens and the button can be used again.
        if (AppManager.hasRequiredPermissions(this)) finish();
    }

}
