/*
 * Fills a list of other apps, each row showing an AppItem's name and icon plus a label that reads
 * open or install. Tapping the label either launches the app or shows a redirect dialog. Each
 * item's package code is mapped to a package name in two places: setInstallLabel uses it to pick
 * the label text, and packageForCode uses it to pick the tap target. Both decisions rely on
 * isInstalled, which scans the installed applications. The Context field supplies resources and
 * the package manager, while the Activity field starts intents and hosts the dialog.
 */
package flash.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import model.AppItem;
import app.dialog.GoogleRedirectDialog;

import java.util.List;

public class MoreAppsAdapter extends BaseAdapter {

    private final Context context;
    private final Activity activity;
    private final List<AppItem> items;

    public MoreAppsAdapter(Context context, Activity activity, List<AppItem> items) {
        this.context = context;
        this.activity = activity;
        this.items = items;
    }

    /**
     * Shows the first entry of the open string array when the mapped package is installed,
     * otherwise the install string. The code-to-package pairs here must stay in step with
     * packageForCode, or a row could read open while a tap targets a different package. An
     * unlisted code takes the default branch, which checks the same package that packageForCode
     * returns as its fallback.
     */
    private void setInstallLabel(String packageCode, TextView installTextView) {
        switch (packageCode) {
            default:
                if (isInstalled("com.briletia.alarm.clock.smart.sleep.timer.music")) {
                    installTextView.setText(context.getResources().getStringArray(R.array.open)[0]);
                } else {
                    installTextView.setText(context.getResources().getString(R.string.install));
                }
                break;

            case "fl":
                if (isInstalled("com.briletia.flashlight")) {
                    installTextView.setText(context.getResources().getStringArray(R.array.open)[0]);
                } else {
                    installTextView.setText(context.getResources().getString(R.string.install));
                }
                break;

            case "mg":
                if (isInstalled("com.briletia.magnifyingglass")) {
                    installTextView.setText(context.getResources().getStringArray(R.array.open)[0]);
                } else {
                    installTextView.setText(context.getResources().getString(R.string.install));
                }
                break;

            case "qr":
                if (isInstalled("com.briletia.qr.barcode.scanner.reader.generator")) {
                    installTextView.setText(context.getResources().getStringArray(R.array.open)[0]);
                } else {
                    installTextView.setText(context.getResources().getString(R.string.install));
                }
                break;

            case "st":
                if (isInstalled("com.briletia.sleep.timer.off.music.relax")) {
                    installTextView.setText(context.getResources().getStringArray(R.array.open)[0]);
                } else {
                    installTextView.setText(context.getResources().getString(R.string.install));
                }
                break;

            case "cl":
                if (isInstalled("com.briletia.calculator.free.app")) {
                    installTextView.setText(context.getResources().getStringArray(R.array.open)[0]);
                } else {
                    installTextView.setText(context.getResources().getString(R.string.install));
                }
                break;

            case "mi":
                if (isInstalled("com.briletia.mirror")) {
                    installTextView.setText(context.getResources().getStringArray(R.array.open)[0]);
                } else {
                    installTextView.setText(context.getResources().getString(R.string.install));
                }
                break;

            case "sw":
                if (isInstalled("com.briletia.timer.multiple.alarm.stopwatch")) {
                    installTextView.setText(context.getResources().getStringArray(R.array.open)[0]);
                } else {
                    installTextView.setText(context.getResources().getString(R.string.install));
                }
                break;

            case "al":
                if (isInstalled("com.briletia.applock.protect.lock.app")) {
                    installTextView.setText(context.getResources().getStringArray(R.array.open)[0]);
                } else {
                    installTextView.setText(context.getResources().getString(R.string.install));
                }
                break;
        }
    }

    /**
     * Returns true only on an exact package name match. The whole installed list is fetched on
     * every call, and getView makes one call per bound row. Any exception is printed and the
     * method answers false, so the row shows the install label.
     */
    private boolean isInstalled(String packageName) {
        try {
            List<ApplicationInfo> pkgAppsList = context.getPackageManager()
                    .getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo app : pkgAppsList) {
                if (app.packageName.equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The context argument is used for the package manager, while the activity field starts the
     * intent and owns the dialog.
     */
    private void openOrInstall(Context context, String packageName) {
        if (isInstalled(packageName)) {
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                // An installed package with no launch intent, such as one without a launcher
                // activity, is sent to its store details page through a market URI instead.
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3DSA%26utm_campaign%3DFlashAlert"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Both branches start with request code 190 through the activity; a failure to
                // start is printed and otherwise ignored.
                activity.startActivityForResult(intent, 190);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A package that is not installed is never launched directly; the dialog receives its
            // package name and the SmallDialog style.
            new GoogleRedirectDialog(context, R.style.SmallDialog, activity, packageName).show();
        }
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Hands back the position itself, not the AppItem; getView reads row data from items
        // directly.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled convertView is reused as is, so the name, icon, label and listener below are
        // reset on every call, not only after inflation.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.more_apps_adapter, null);
        }
        TextView tvAppName = view.findViewById(R.id.appNameTextView);
        tvAppName.setText(items.get(position).getName());

        ImageView imageView = view.findViewById(R.id.appIconImageView);
        imageView.setImageDrawable(ContextCompat.getDrawable(context, items.get(position).getIconRes()));

        TextView textView = view.findViewById(R.id.installTextView);
        setInstallLabel(items.get(position).getPackageCode(), textView);
        // Only the label reacts to taps, not the whole row. The lambda keeps this call's position
        // and looks the item up again when tapped.
        textView.setOnClickListener(p -> onItemClick(position, p));
        return view;
    }

    private String packageForCode(String packageCode) {
        // A null code throws NullPointerException from this string switch, as it does in
        // setInstallLabel. Any unlisted code leaves the switch and returns the fallback package
        // below.
        switch (packageCode) {
            case "fl":
                return "com.briletia.flashlight";
            case "mg":
                return "com.briletia.magnifyingglass";
            case "qr":
                return "com.briletia.qr.barcode.scanner.reader.generator";
            case "st":
                return "com.briletia.sleep.timer.off.music.relax";
            case "cl":
                return "com.briletia.calculator.free.app";
            case "mi":
                return "com.briletia.mirror";
            case "sw":
                return "com.briletia.timer.multiple.alarm.stopwatch";
            case "al":
                return "com.briletia.applock.protect.lock.app";
            default:
                break;
        }
        return "com.briletia.alarm.clock.smart.sleep.timer.music";
    }

    private void onItemClick(int position, View p) {
        openOrInstall(context, packageForCode(items.get(position).getPackageCode()));
    }
}
