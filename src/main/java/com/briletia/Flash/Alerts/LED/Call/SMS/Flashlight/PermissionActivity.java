/*
 * Gathers the runtime permissions and notification-listener access the flash alerts need, then
 * routes on. The allow button leaves at once when AppManager.hasRequiredPermissions holds, and
 * otherwise requests the missing runtime permissions. The result handler logs first-grant
 * analytics and records a permanent denial. It then continues through checkAndRequest, or it first
 * shows a rationale dialog that opens the notification-listener settings. checkAndRequest shows an
 * autostart dialog once on matching manufacturers and otherwise calls openNextScreen.
 * openNextScreen picks the pattern help or main screen from isDialogShow and finishes. onResume
 * completes the flow when the user comes back from the autostart step.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.AutoStartPermissionHelper;

import app.flash.AppLogger;
import app.flash.AppManager;
import app.flash.FlashControl;
import app.flash.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends AppCompatActivity {

    private final SettingsStore prefs = SettingsStore.getInstance();
    /**
     * Registered as a field initializer, before the activity starts, as registerForActivityResult
     * requires. Every return from the settings screen re-runs checkAndRequest, whether or not
     * access was granted.
     */
    private final ActivityResultLauncher<Intent> permissionLauncher =
            registerForActivityResult(new StartActivityForResult(), this::onPermissionResult);

    /**
     * When true, the flow never opens MainActivity, skips the autostart dialog and does not
     * navigate in onResume.
     */
    private boolean fromInApp = false;
    /**
     * Cleared only when the autostart dialog is shown; after that, every onResume navigates.
     */
    private boolean firstRequest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyLocale(this);
        AppManager.applyFontScale(this);
        setContentView(R.layout.activity_permission);
        // This is false unless the launching intent carries a true fromInApp extra.
        fromInApp = getIntent().hasExtra("fromInApp") && getIntent().getBooleanExtra("fromInApp", false);
        AppLogger.logScreenName("PermissionActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from autostart settings, navigate next
        if (!firstRequest && !fromInApp && !AutoStartPermissionHelper.dialogShowing) openNextScreen();
    }

    @Override
    protected void onStart() {
        super.onStart();
        View notificationPermissionConstraintLayout = findViewById(R.id.notificationPermissionConstraintLayout);
        // The notification row is visible only on API 33+, where the larger permission set is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            notificationPermissionConstraintLayout.setVisibility(View.VISIBLE);
        else
            notificationPermissionConstraintLayout.setVisibility(View.GONE);
        findViewById(R.id.allowAccessTextView).setOnClickListener(this::onAllowAccessClick);
    }

    private void onPermissionResult(ActivityResult result) {
        checkAndRequest();
    }


    private void checkAndRequest() {
        try {
            AutoStartPermissionHelper autoStartPermissionHelper = new AutoStartPermissionHelper();
            // Only show first time on autostart manufacturers; skip on subsequent visits or otherwise
            if (firstRequest && prefs.isHaveToShowEnableAutoStart(this) && !fromInApp && autoStartPermissionHelper.isAutoStartManufacturer()) {
                // true = first time; shows dialog and updates the flag
                firstRequest = false;
                prefs.setHaveToShowEnableAutoStart(this, false);
                autoStartPermissionHelper.showAutoStartDialog(this, this::openNextScreen);
            } else { openNextScreen(); }
        } catch (Exception ex) { ex.printStackTrace(); openNextScreen(); }
    }
    /**
     * Only permissions not yet granted are requested. For example, if two of three are held, the
     * dialog asks for just the third. Code 101 ties the answer to onRequestPermissionsResult.
     */
    public void requestRuntimePermissions() {
        List<String> needed = new ArrayList<>();
        final String[] requestedPermissions = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                ? AppManager.permissionsAll : AppManager.permissionsPhone;

        // Check each permission and add to needed list if denied
        for (String permission : requestedPermissions)
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                needed.add(permission);

        // Request all needed permissions at once (this triggers the Android dialog)
        ActivityCompat.requestPermissions(this, needed.toArray(new String[0]), 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are ignored.
        if (requestCode == 101) {
            int i = 0;
            while (i < grantResults.length) {
                // Permission granted
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Track analytics
                    if (prefs.isNewUserEvent(this)) {
                        // The phone-permission event is logged only while its flag is set;
                        // clearing the flag keeps it to one log.
                        if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                            if (prefs.isPhoneStatePerEvent(this)) {
                                FirebaseAnalytics.getInstance(this).logEvent("NW_Allow_Phone_Call_Permission", new Bundle());
                                prefs.setPhoneStatePerEvent(this, false);
                            }
                        }
                    }
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) prefs.setNeverAskMain(this, true);// Permission denied and "Don't ask again" chosen
                i++;
            }
            // Track all permissions granted event
            if (AppManager.hasRequiredPermissions(this)) {
                if (prefs.isNewUserEvent(this) && prefs.isAllPerEvent(this)) {
                    FirebaseAnalytics.getInstance(this).logEvent("NW_Access_Clk", new Bundle());
                    prefs.setAllPerEvent(this, false);
                }
            }
            // Check if notification listener is enabled
            if (isNotificationListenerEnabled()) checkAndRequest(); // Notification listener already enabled so continue
            else {
                // Request Notification Listener permission
                showPermissionRationale();
            }
        }
    }

    public void showPermissionRationale() {
        // The dialog cannot be cancelled, so the user must pick one of the two buttons to move on.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(Html.fromHtml("<font color='#000000'>"
                        +getResources().getString(R.string.acs_title)+"</font>"))
                .setMessage(Html.fromHtml("<font color='#000000'>"
                        +getResources().getString(R.string.acs_msg)+"</font>"))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.acs_pbtn), (dialog, which) ->
                        onRationaleConfirm(dialog, which))
                .setNegativeButton(getResources().getString(R.string.not_now), (dialog, which) ->
                        onRationaleCancel(dialog, which))
                .create();
        alertDialog.show();

        // Button colors are set after show because the buttons are not available before then.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    ContextCompat.getColor(this, R.color.colorPrimary));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    ContextCompat.getColor(this, R.color.black));
    }


    /**
     * If the permissions are already held, this routes like openNextScreen without turning on the
     * torch; with fromInApp and the dialog flag set, it only finishes.
     */
    private void onAllowAccessClick(View view) {
        if (AppManager.hasRequiredPermissions(this)) {
            if (!prefs.isDialogShow(this)) {
                Intent intent = new Intent(this, CustomizePatternHelpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (!fromInApp) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
        } else requestRuntimePermissions();
    }

    private void openNextScreen() {
        if (!prefs.isDialogShow(this)) {
            // The torch is turned on only on the path to the pattern help screen.
            FlashControl.turnOnTorch(this);
            Intent intent = new Intent(this, CustomizePatternHelpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (!fromInApp) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
    /**
     * Checks if notification listener is enabled
     * @return true if listener is enabled
     */
    private boolean isNotificationListenerEnabled() {
        // The setting lists the enabled listener components; a substring match on the package name
        // counts any of this app's listeners.
        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        String pkg = getPackageName();
        return flat != null && flat.contains(pkg);
    }
    private void onRationaleConfirm(DialogInterface dialog, int which) {
        // Open notification listener settings
        permissionLauncher.launch(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        dialog.dismiss();
    }
    /**
     * Choosing Not now continues the flow without notification-listener access.
     */
    private void onRationaleCancel(DialogInterface dialog, int which) {
        // Check for autostart and proceed
        checkAndRequest();
        dialog.dismiss();
    }
}
