/*
 * Keeps a shared CameraManager and drives the torch of the first listed camera. turnOnTorch must
 * run first to obtain the manager and record in torchOn whether the camera answered; until then
 * setTorch does nothing. onFlashClicked uses torchOn to choose between a permission screen and a
 * short toast.
 */
package app.flash;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.widget.Toast;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.PermissionActivity;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.RequestPermissionRationaleActivity;

public abstract class FlashControl {
    public static CameraManager cameraManager;
    public static boolean torchOn = false;

    public static void turnOnTorch(Context context) {
        if (cameraManager == null) {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }
        try {
            // An empty camera list throws on index 0; the catch below then sets torchOn false.
            if (cameraManager != null && cameraManager.getCameraIdList()[0] != null) {
                // Leaves the torch off; torchOn only records that the camera accepted the call.
                cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], false);
                torchOn = true;
            } else {
                torchOn = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            torchOn = false;
        }
    }

    public static void onFlashClicked(Context context) {
        if (torchOn) {
            if (!AppManager.hasRequiredPermissions(context)){
                // The stored never-ask flag picks the rationale screen; otherwise the permission
                // screen opens with fromInApp set.
                if (SettingsStore.getInstance().isNeverAskMain(context)){
                    context.startActivity(new Intent(context, RequestPermissionRationaleActivity.class));
                }else {
                    Intent intent = new Intent(context, PermissionActivity.class).putExtra("fromInApp", true);
                    context.startActivity(intent);
                }
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.flash_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Errors, including an empty camera list, are printed and swallowed, so a blink loop keeps
     * running.
     */
    public static void setTorch(boolean on) {
        try {
            if (cameraManager != null && cameraManager.getCameraIdList()[0] != null) {
                cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], on);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
