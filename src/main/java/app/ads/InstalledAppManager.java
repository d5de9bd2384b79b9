/*
 * Builds the list of launchable apps for the all-apps screen, placing a fixed set of packages
 * first and inserting null entries as ad slots. registerReceiver attaches a package add/remove
 * receiver and starts the first scan. Each package broadcast calls onPackageChanged, which queues
 * runScan on a single background thread unless a scan is already pending. runScan rebuilds the
 * static lists through loadApps and seeds default pattern rules for the grouped packages while the
 * first-launch setting is on. It then posts onLoadFinished to the main thread, which clears
 * pending and refreshes the screen's adapter. appItems and labels stay index-aligned, with "AD"
 * paired to each null.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;

import androidx.core.content.ContextCompat;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.AllApplicationActivity;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import app.flash.SettingsStore;
import app.flash.dao.PatternRepository;

import flash.adapter.AllAppsController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.AppEntry;
import model.AppRule;

public class InstalledAppManager {
    /**
     * Created on the first getInstance call.
     */
    public static InstalledAppManager instance;
    // Executor for background work
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Loaded app data
    public static final ArrayList<String> labels = new ArrayList<>();
    /**
     * May hold null placeholders for ad slots, so readers must handle null entries.
     */
    public static final ArrayList<AppEntry> appItems = new ArrayList<>();
    /**
     * Package names of the apps placed in messagingApps, in sorted order.
     */
    public static final ArrayList<String> messagingPackages = new ArrayList<>();
    public static final ArrayList<AppEntry> messagingApps = new ArrayList<>();
    // Step for ad placing
    private final int batchSize = 5;
    // Scan and receiver state
    private boolean pending = false;
    private boolean receiverUnregistered = true;
    /**
     * Clears all four lists first so a rescan replaces the previous results instead of appending.
     * An exception partway leaves the lists partly filled.
     */
    private void loadApps(Context context, boolean showAds) {

        messagingApps.clear();
        messagingPackages.clear();
        appItems.clear();
        labels.clear();
        try {
            List<ResolveInfo> resolveInfos;
            List<AppEntry> regular = new ArrayList<>();
            List<AppEntry> otherApps = new ArrayList<>();
            List<String> messengerApps = getMessengerPackages();
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager pm = context.getPackageManager();
            resolveInfos = pm.queryIntentActivities(launcherIntent, 0);

            // Home-screen apps are collected so launchers can be left out of the list. The
            // settings package is exempt.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
            List<String> homePackages = new ArrayList<>();
            for (ResolveInfo homeInfo : pkgAppsList) {
                if (!homeInfo.activityInfo.packageName.equalsIgnoreCase("com.android.settings")) {
                    homePackages.add(homeInfo.activityInfo.packageName);
                }
            }

            for (ResolveInfo info : resolveInfos) {
                // Skips packages with no launch intent, and then this app itself, the default SMS
                // app, and two fixed package names.
                if (pm.getLaunchIntentForPackage(info.activityInfo.packageName) == null)
                    continue;
                if (info.activityInfo.packageName.equals(context.getPackageName()))
                    continue;
                if (info.activityInfo.packageName.equals(Telephony.Sms.getDefaultSmsPackage(context)))
                    continue;
                if (info.activityInfo.packageName.equals("com.google.android.googlequicksearchbox"))
                    continue;
                if (info.activityInfo.packageName.equals("com.google.android.launcher"))
                    continue;
                if (homePackages.contains(info.activityInfo.packageName))
                    continue;

                AppEntry entry = new AppEntry();
                entry.packageName = info.activityInfo.packageName;

                try {
                    // Falls back to the package name when no label can be read.
                    entry.label = pm.getApplicationLabel(info.activityInfo.applicationInfo).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    entry.label = info.activityInfo.packageName;
                }
                try {
                    entry.icon = pm.getApplicationIcon(info.activityInfo.packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Falls back to a bundled default drawable when the icon lookup fails.
                    entry.icon = ContextCompat.getDrawable(context, R.drawable.application_default_android_image);
                }

                regular.add(entry);
            }

            // Sort by label (case-insensitive)
            Collections.sort(regular, InstalledAppManager::compareLabels);
            // regular is already sorted, so both groups keep alphabetical order.
            Iterator<AppEntry> regIt = regular.iterator();
            while (regIt.hasNext()) {
                AppEntry app = regIt.next();

                // Messenger packages form the top group. Every other app goes into otherApps.
                if (messengerApps.contains(app.packageName)) {
                    messagingApps.add(app);
                    messagingPackages.add(app.packageName);
                    continue;
                }
                otherApps.add(app);
            }

            // Messaging apps first, then the rest; an ad slot after every 5 apps
            int counter = 0;
            Iterator<AppEntry> msgIt = messagingApps.iterator();
            // first round (messaging)
            while (msgIt.hasNext()) {
                counter++;
                AppEntry app1 = msgIt.next();

                appItems.add(app1);
                labels.add(app1.label.toUpperCase());

                if (counter == batchSize) {
                    if (showAds) {
                        // ad slot after every 5 apps
                        appItems.add(null);
                        labels.add("AD");
                    }
                    // Reset even when ads are off, so the slot positions stay the same whatever
                    // showAds is.
                    counter = 0;
                }
            }

            // second round (other apps)

            Iterator<AppEntry> it = otherApps.iterator();
            while (it.hasNext()) {
                counter++;
                AppEntry app1 = it.next();

                appItems.add(app1);
                labels.add(app1.label.toUpperCase());

                if (counter == batchSize) {

                    if (showAds) {
                        // ad slot after every 5 apps
                        appItems.add(null);
                        labels.add("AD");
                    }
                    counter = 0;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lazily creates the shared instance.
     */
    public static InstalledAppManager getInstance() {
        if (instance == null) {
            instance = new InstalledAppManager();
        }
        return instance;
    }

    /**
     * Returns a new list on each call. Membership in it decides which apps form the top group.
     */
    private List<String> getMessengerPackages() {
        List<String> packages = new ArrayList<>();
        packages.add("com.whatsapp");
        packages.add("com.google.android.gm");
        packages.add("com.facebook.katana");
        packages.add("com.android.chrome");
        packages.add("com.google.android.youtube");
        packages.add("com.google.android.apps.docs");
        packages.add("com.android.gallery");
        packages.add("com.android.messaging");
        packages.add("com.google.android.apps.photos");
        packages.add("com.instagram.android");
        packages.add("com.linkedin.android");
        packages.add("com.twitter.android");
        packages.add("com.snapchat.android");
        packages.add("com.netflix.mediaclient");
        packages.add("com.spotify.music");
        packages.add("com.google.android.apps.youtube.music");
        packages.add("com.google.android.apps.youtube.kids");
        packages.add("com.facebook.orca");
        packages.add("com.skype.raider");
        packages.add("com.sgiggle.production");
        packages.add("com.google.android.talk");
        packages.add("com.viber.voip");
        packages.add("jp.naver.line.android");
        packages.add("com.razerzone.comms");
        packages.add("kik.android");
        packages.add("org.telegram.messenger");
        packages.add("com.tencent.mm");
        packages.add("com.jb.gosms.plugin.gochat");
        packages.add("com.ebuddy.android.xms");
        packages.add("com.bsb.hike");
        packages.add("com.imo.android.imoim");
        packages.add("de.shapeservices.impluslite");
        packages.add("com.kakao.talk");
        packages.add("com.nimbuzz");
        packages.add("com.yahoo.mobile.client.android.im");
        packages.add("com.google.android.gms.plus");
        packages.add("com.google.android.apps.plus");
        packages.add("com.google.android.apps.tachyon");
        packages.add("com.google.android.apps.fireball");
        packages.add("org.apache.android.xmpp");
        return packages;
    }

    /**
     * Runs on the main thread through mainHandler. The refresh happens only if the screen's
     * adapter exists.
     */
    private void onLoadFinished() {
        pending = false;
        AllAppsController controller = AllApplicationActivity.adapter;
        if (controller != null) controller.refreshList();
    }

    // Main refresh
    public void onPackageChanged(Context ctx) {
        try {

            registerReceiver(ctx);
            if (pending) return;
            pending = true;
            executor.execute(() -> runScan(ctx));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void registerReceiver(Context ctx) {
        try {
            if (receiverUnregistered) {
                // Register listener
                receiverUnregistered = false;
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                // Package broadcasts carry a "package:" data URI and are only matched with this scheme
                filter.addDataScheme("package");
                // On SDK levels above TIRAMISU the receiver is registered with
                // RECEIVER_NOT_EXPORTED.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                    ctx.registerReceiver(packageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                else
                    ctx.registerReceiver(packageReceiver, filter);
                // The first scan runs with the registration; later ones follow package changes.
                onPackageChanged(ctx);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only when registered. Resetting the flag lets a later registerReceiver register again
     * and rescan.
     */
    public void unregisterReceiver(Context ctx) {
        try {
            if (!receiverUnregistered) {
                ctx.unregisterReceiver(packageReceiver);
                receiverUnregistered = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the executor thread. Ad slots are included only when the remove-ads setting is off.
     */
    private void runScan(Context ctx) {
        SettingsStore settings = SettingsStore.getInstance();
        loadApps(ctx, !settings.isRemoveAds(ctx));
        // While this setting is on, each grouped package gets a rule with type 1 and pattern 1.
        // The setting is then turned off so later scans skip this step.
        if (settings.isHaveToSetDefaultPatternAtFirstLaunchInPopularApps(ctx)) {
            PatternRepository patternRepository = new PatternRepository(ctx);
            for (String packageName : messagingPackages) {
                AppRule rule = new AppRule(packageName);
                rule.setType(1);
                rule.setPatternId(1);
                patternRepository.insertRule(rule);
            }
            settings.setHaveToSetDefaultPatternAtFirstLaunchInPopularApps(ctx, false);
        }
        // Hands completion back to the main thread, where pending is cleared and the adapter is
        // refreshed.
        mainHandler.post(this::onLoadFinished);
    }

    private static int compareLabels(AppEntry a, AppEntry b) {
        return a.label.compareToIgnoreCase(b.label);
    }

    // Broadcast receiver to listen for install/uninstall
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            try {
                onPackageChanged(ctx);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
}
