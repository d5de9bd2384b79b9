/*
 * Resets the process-wide state the app keeps in statics and singletons, and gives Robolectric's
 * device a camera and a network, so each test starts as a new process would. freshState also
 * records the default uncaught-exception handler so restoreCrashHandler can put it back after code
 * replaces it. The database helpers close the database singleton before anything touches its file,
 * and idle and idle(ms) run main-looper work.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.roomDatabase.RoomDatabaseHelper;
import com.google.android.ump.UserMessagingPlatform;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.ads.AutoStartPermissionHelper;
import app.ads.ConsentManager;
import app.ads.InstalledAppManager;
import app.flash.AppManager;
import app.flash.FlashControl;
import app.flash.SettingsStore;
import app.flash.dao.PatternRepository;

/** The set-up the test classes share: statics outlive a test, and Robolectric's phone has no torch. */
public final class AppFixture {
    /**
     * Recorded by freshState; restoreCrashHandler reinstalls it.
     */
    private static Thread.UncaughtExceptionHandler handler;

    /**
     * Only static helpers, so no instances.
     */
    private AppFixture() { }

    /** Fresh settings, managers, stand-ins and torch state, as in a new process. */
    public static void freshState() {
        // Recorded before a test starts any activity, so it is the handler in place before the app
        // replaces it.
        handler = Thread.getDefaultUncaughtExceptionHandler();
        // The singletons are cleared through reflection on their instance fields, so the next
        // getInstance builds a new one.
        ReflectionHelpers.setStaticField(SettingsStore.class, "instance", null);
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AppManager.class, "gateOpen", true);
        // Starts every test without internet; network and online set the connectivity state
        // separately.
        AppManager.hasInternet = false;
        ConsentManager.setInstance(null);
        UserMessagingPlatform.setConsentRequiredForTest(false);
        BillingClient.setPurchaseForTest(null);
        InstalledAppManager.instance = null;
        AutoStartPermissionHelper.dialogShowing = false;
        // Tests that need a camera or the torch set these again afterwards, as
        // PatternsTest.freshStart does.
        FlashControl.cameraManager = null;
        FlashControl.torchOn = false;
    }

    /** MainActivity installs CrashHandler, which would end the test JVM on a stray exception. */
    public static void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** A new database file and an empty rules map, as at a first start. */
    public static void freshDatabase() {
        // Closing first means no open connection is still using the file when it is deleted.
        closeDatabase();
        RuntimeEnvironment.getApplication().deleteDatabase("flashalerts_db");
    }

    /** Closes the database singleton as a process end would, leaving the file and clearing the map. */
    public static void closeDatabase() {
        // The next database access builds a new helper, and the cached rules map is cleared so no
        // rules outlive their rows.
        RoomDatabaseHelper db = ReflectionHelpers.getStaticField(RoomDatabaseHelper.class, "instance");
        if (db != null) db.close();
        ReflectionHelpers.setStaticField(RoomDatabaseHelper.class, "instance", null);
        PatternRepository.rules.clear();
    }

    /** Adds camera "0", a back camera with a flash unit. */
    public static CameraManager addBackCamera() {
        // Only FLASH_INFO_AVAILABLE is set on this camera; lens facing is left unset.
        CameraManager camera = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(camera).addCamera("0", back);
        return camera;
    }

    /** The active network, with or without a validated (online) connection. */
    public static void network(boolean validated) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // New capabilities for the current active network; without the validated capability the
        // network is present but not online.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (validated) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    public static void online() {
        network(true);
    }

    public static void idle() {
        // Runs every main-looper task already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(long ms) {
        // Moves the looper clock forward by ms, which also runs tasks posted with a delay up to
        // that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
