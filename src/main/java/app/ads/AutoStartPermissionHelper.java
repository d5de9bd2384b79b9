/*
 * Asks users on certain phone manufacturers to grant an auto-start permission, then sends them to
 * the vendor screen that manages it. showAutoStartDialog builds an AlertDialog only when
 * isAutoStartManufacturer matches. Its positive button logs an analytics event and walks a
 * manufacturer-specific list of explicit activity components, starting the first one that
 * isIntentResolvable accepts and otherwise falling back to openAppSettings. The static
 * dialogShowing flag is shared process-wide and tracks whether the dialog is up.
 * AutoStartDialogCallback is told only when the user cancels or backs out, not when settings are
 * opened.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.widget.Button;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import java.util.List;

public class AutoStartPermissionHelper {

    /**
     * Static, so it is shared by every instance. It is set to true before the dialog is built and
     * reset to false by each of the three ways the dialog closes: cancel, positive button and
     * negative button.
     */
    public static boolean dialogShowing = false;

    /**
     * Compares Build.MANUFACTURER case-insensitively against a fixed list of five names. Any other
     * device returns false and gets no dialog at all, whatever case the manufacturer string uses.
     */
    public boolean isAutoStartManufacturer()
    {
        return Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("Oppo")
                || Build.MANUFACTURER.equalsIgnoreCase("TECNO") || Build.MANUFACTURER.equalsIgnoreCase("Vivo")
                || Build.MANUFACTURER.equalsIgnoreCase("Realme");
    }

    /**
     * On devices that do not match, this is a no-op: no dialog is built, dialogShowing is
     * untouched and the callback is never invoked. Callers that wait for onDialogDismissed must
     * check isAutoStartManufacturer themselves. callback may be null, and every use of it is
     * null-checked.
     */
    public void showAutoStartDialog(Context context, AutoStartDialogCallback callback)
    {
        if (isAutoStartManufacturer())
        {
            dialogShowing = true;
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            // Title and message are wrapped in a black font tag and parsed with Html.fromHtml, so
            // the text stays black whatever the dialog theme. The string resources are inserted
            // unescaped, so any HTML inside them is parsed too.
            dialog.setTitle(Html.fromHtml("<font color='#000000'>"+context.getResources().getString(R.string.allow_accesss)+"</font>"));
            dialog.setMessage(Html.fromHtml("<font color='#000000'>"+context.getResources().getString(R.string.enable_auto_start_permission)+"</font>"));

            // Fires when the dialog is cancelled by back press or by touching outside it, not on
            // dialog.dismiss(). That is why the button handlers below reset the flag and notify
            // the callback themselves.
            dialog.setOnCancelListener(dialogInterface -> {
                dialogShowing = false;
                if (callback != null) {
                    callback.onDialogDismissed();
                }
            });

            // Positive path: logs an event with an empty Bundle, closes the dialog, then tries to
            // open an auto-start screen for this manufacturer. The callback is not called on this
            // path.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.open_settings), (dialogInterface, which) -> {
                // Log a Firebase event for the "OPEN SETTINGS" button click
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Bundle bundle = new Bundle();
                firebaseAnalytics.logEvent("Auto_Setting_Btn_Clk", bundle);

                // dismiss() does not trigger the cancel listener, so dialogShowing has to be
                // cleared explicitly on the next line.
                dialog.dismiss();
                dialogShowing = false;
                // Each branch below compares this value with equalsIgnoreCase, and any
                // manufacturer that matches no branch ends in openAppSettings.
                String manufacturer = Build.MANUFACTURER;
                try {
                    if("xiaomi".equalsIgnoreCase(manufacturer)){
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));

                        // Starting an explicit component that is not installed would throw. So
                        // each candidate is first checked with isIntentResolvable, and the app
                        // details page is the last resort.
                        if (isIntentResolvable(context,intent)) {
                            context.startActivity(intent);
                        } else {
                            openAppSettings(context);
                        }
                    }
                    //below is for Oppo and Realme devices
                    else if("Oppo".equalsIgnoreCase(manufacturer) || "realme".equalsIgnoreCase(manufacturer)){
                        // Both manufacturers share the single long fallback chain in
                        // openOppoAutoStart.
                        openOppoAutoStart(context);
                    }
                    //below is for Vivo devices
                    else if( "vivo".equalsIgnoreCase(manufacturer)){
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));

                        // Three candidates are tried in order: the first component, then two in a
                        // second package. The first one that resolves is started, and if none
                        // resolves the app details settings open.
                        if (isIntentResolvable(context,intent)) {
                            context.startActivity(intent);
                        } else {
                            Intent intent2 = new Intent();
                            intent2.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
                            if (isIntentResolvable(context,intent2)) {
                                context.startActivity(intent2);
                            } else {
                                Intent intent3 = new Intent();
                                intent3.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"));
                                if (isIntentResolvable(context,intent3)) {
                                    context.startActivity(intent3);
                                } else {
                                    openAppSettings(context);
                                }
                            }
                        }
                    }else if ("Letv".equalsIgnoreCase(manufacturer)) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));

                        if (isIntentResolvable(context,intent)) {
                            context.startActivity(intent);
                        } else {
                            openAppSettings(context);
                        }
                    } else if ("Huawei".equalsIgnoreCase(manufacturer)) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));

                        if (isIntentResolvable(context,intent)) {
                            context.startActivity(intent);
                        } else {
                            Intent intent2 = new Intent();
                            intent2.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"));
                            if (isIntentResolvable(context,intent2)) {
                                context.startActivity(intent2);
                            } else {
                                Intent intent3 = new Intent();
                                intent3.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                                if (isIntentResolvable(context,intent3)) {
                                    context.startActivity(intent3);
                                } else {
                                    openAppSettings(context);
                                }
                            }
                        }
                    } else if ("Asus".equalsIgnoreCase(manufacturer)) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity")).setData(Uri.parse("mobilemanager://function/entry/AutoStart"));

                        if (isIntentResolvable(context,intent)) {
                            context.startActivity(intent);
                        } else {
                            openAppSettings(context);
                        }
                    } else {
                        openAppSettings(context);
                    }
                } catch (Exception e) {
                    // Any exception thrown while building or starting an intent is printed and
                    // replaced by the app details fallback. The user therefore ends up on some
                    // settings screen unless that fallback fails as well.
                    e.printStackTrace();
                    openAppSettings(context);
                }
            });

            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.cancel), (dialogInterface, which) -> {
                // Log a Firebase event for the "CANCEL" button click
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Bundle bundle = new Bundle();
                firebaseAnalytics.logEvent("Auto_Cancel_Btn_Clk", bundle);

                dialog.dismiss();
                dialogShowing = false;
                if (callback != null) {
                    callback.onDialogDismissed();
                }
            });

            // getButton returns the buttons only after show() has created the dialog's views, so
            // the colouring must come after this call. Moving it earlier would leave
            // positiveButton null.
            dialog.show();

            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            positiveButton.setTextColor(androidx.core.content.ContextCompat.getColor(context,R.color.colorPrimary));
            negativeButton.setTextColor(androidx.core.content.ContextCompat.getColor(context,R.color.black));
        }
    }

    /**
     * Tries nine explicit targets across two packages in a fixed order and launches the first one
     * that isIntentResolvable accepts. Only if none resolves does it open app settings. The order
     * matters because several targets use the same activity class under a different package, so
     * earlier entries win on a device that has more than one.
     */
    private void openOppoAutoStart(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.floatwindow.FloatWindowListActivity"));

        if (isIntentResolvable(context,intent)) {
            context.startActivity(intent);
        } else {
            // Some candidates also carry an action string. Because a component is set as well, the
            // component decides the target and the action simply travels with the intent.
            Intent intent2 = new Intent("action.coloros.safecenter.FloatWindowListActivity");
            intent2.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity"));

            if (isIntentResolvable(context,intent2)) {
                context.startActivity(intent2);
            } else {
                Intent intent3 = new Intent("com.coloros.safecenter");
                intent3.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.singlepage.PermissionSinglePageActivity"));

                if (isIntentResolvable(context,intent3)) {
                    context.startActivity(intent3);
                } else {
                    Intent intent4 = new Intent();
                    // setClassName(package, class) sets the same kind of explicit component that
                    // setComponent does with a ComponentName.
                    intent4.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");

                    if (isIntentResolvable(context,intent4)) {
                        context.startActivity(intent4);
                    } else {
                        Intent intent5 = new Intent();
                        intent5.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");

                        if (isIntentResolvable(context,intent5)) {
                            context.startActivity(intent5);
                        } else {
                            Intent intent6 = new Intent();
                            intent6.setClassName("com.oppo.safe", "com.coloros.safecenter.permission.startup.StartupAppListActivity");

                            if (isIntentResolvable(context,intent6)) {
                                context.startActivity(intent6);
                            } else {
                                Intent intent7 = new Intent();
                                intent7.setClassName("com.coloros.safecenter", "com.oppo.safe.permission.startup.StartupAppListActivity");

                                if (isIntentResolvable(context,intent7)) {
                                    context.startActivity(intent7);
                                } else {

                                    Intent intent8 = new Intent();
                                    intent8.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                                    if (isIntentResolvable(context,intent8)) {
                                        context.startActivity(intent8);
                                    } else {
                                        Intent intent9 = new Intent();
                                        intent9.setClassName("com.oppo.safe", "com.coloros.safecenter.startupapp.StartupAppListActivity");

                                        if (isIntentResolvable(context, intent9)) {
                                            context.startActivity(intent9);
                                        } else {
                                            openAppSettings(context);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when at least one activity matches the intent under MATCH_DEFAULT_ONLY. Every
     * launch in this class goes through this check first, so a target that is not present is never
     * started.
     */
    private boolean isIntentResolvable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !resolveInfoList.isEmpty();
    }

    /**
     * Last-resort destination. Exceptions from startActivity are printed and swallowed, so if even
     * this fails nothing opens and no error reaches the caller.
     */
    private void openAppSettings(Context context)
    {
        // For this manufacturer the general Settings screen opens instead of the app's own details
        // page.
        if( Build.MANUFACTURER.equalsIgnoreCase("TECNO")){
            try {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI built from this app's package name selects this app's entry in
                // the application details settings screen.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Invoked only on cancel and on the negative button, never after the positive button has
     * opened settings.
     */
    public interface AutoStartDialogCallback {
        void onDialogDismissed();
    }
}
