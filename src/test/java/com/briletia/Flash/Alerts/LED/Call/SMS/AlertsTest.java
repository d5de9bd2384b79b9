/*
 * Drives the flash alerts through the real CallReceiver, ScreenOnService, BootReceiver and
 * NLService against the settings stored in SettingsStore. A torch callback counts every switch-on,
 * and lit() polls that counter, so a test can ask whether, and how often, the torch fired. setUp
 * lets every gate pass, stores a continuous 500/500 ms call pattern and sends an IDLE state, so
 * the first RINGING is a real state change. Each gate test breaks one setting, rings, then
 * restores everything with allGatesPass. CallReceiver.flashPlayer is static and outlives receiver
 * instances, so it is cleared in setUp and stopped in tearDown.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.receiver.BootReceiver;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.receiver.CallReceiver;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.service.ScreenOnService;
import com.briletia.Flash.Alerts.LED.Call.SMS.service.NLService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.flash.SettingsStore;
import app.flash.dao.PatternRepository;
import model.AlertConfig;
import model.AppRule;
import model.CallFlashPattern;
import testsupport.AppFixture;

/**
 * The alerts, through the real receivers and services on the stored settings. The device is
 * Robolectric's camera with a flash unit; every torch switch-on is counted from its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    private Application app;
    private CameraManager camera;
    private SettingsStore settings;
    /**
     * Atomic because the torch callback increments it while the test thread reads it and the flash
     * player runs on its own executor.
     */
    private final AtomicInteger flashes = new AtomicInteger();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppFixture.freshState();
        settings = SettingsStore.getInstance();
        camera = AppFixture.addBackCamera();
        // Counts only switch-on transitions; switch-offs are ignored, so the count equals the
        // number of flashes.
        camera.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                if (enabled) flashes.incrementAndGet();
            }
        }, null);
        // A call player of an earlier test.
        CallReceiver.flashPlayer = null;
        // Every blocking setting starts in its passing state, so each test breaks only the gate it
        // checks.
        allGatesPass();
        CallFlashPattern call = new CallFlashPattern();
        call.setContinuous(1);
        call.setOnDuration(500);
        call.setOffDuration(500);
        settings.saveCallVelviNex(app, call);
        // The phone state starts as IDLE, so the first RINGING is seen as a change.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
    }

    @After
    public void tearDown() {
        // Stops a player still running from this test so it cannot keep driving the torch into the
        // next one.
        if (CallReceiver.flashPlayer != null) CallReceiver.flashPlayer.stop();
    }

    /**
     * Sets every setting that can keep an alert off to its passing value, including a normal
     * ringer and an unlocked keyguard; gate tests call it again after each check.
     */
    private void allGatesPass() {
        settings.setMainFlashOptionEnable(app, true);
        settings.setCallAlerts(app, true);
        settings.setSmsAlerts(app, true);
        settings.setNotificationAlerts(app, true);
        settings.setFlashOnNormalPhoneModeEnable(app, true);
        settings.setFlashOnVibrationPhoneModeEnable(app, true);
        settings.setFlashOnSilentPhoneModeEnable(app, true);
        settings.setLockScreen(app, true);
        settings.setLockScreenValueChangeForOldUser(app, false);
        settings.setNightMode(app, false);
        settings.setLowBatteryOn(app, false);
        settings.setStopVolume(app, false);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(false);
    }

    /** The system hands each PHONE_STATE broadcast to a new receiver instance. */
    private void phoneState(String state) {
        new CallReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    /**
     * Reads the current torch state of camera id "0" from the shadow camera.
     */
    private boolean torchOn() {
        return shadowOf(camera).getTorchMode("0");
    }

    /** Waits up to waitMs for the torch to have been switched on at least once. */
    private boolean lit(long waitMs) throws InterruptedException {
        // Polls every 10 ms and returns true as soon as one switch-on has been counted, or false
        // once waitMs has passed.
        long end = System.currentTimeMillis() + waitMs;
        while (flashes.get() == 0 && System.currentTimeMillis() < end) Thread.sleep(10);
        return flashes.get() > 0;
    }

    /** Rings (after an IDLE, so the state changes), tells whether the torch lit, hangs up. */
    private boolean ringLights() throws InterruptedException {
        // The counter is reset before the IDLE/RINGING pair, so only this ring's flashes count.
        flashes.set(0);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        boolean lit = lit(1000);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        return lit;
    }

    private void assertCallFlashStopped() throws InterruptedException {
        // Waits up to 2 s for the player's executor to end; its result is ignored, and the
        // assertions below decide pass or fail.
        CallReceiver.flashPlayer.executor.awaitTermination(2, TimeUnit.SECONDS);
        assertFalse(CallReceiver.flashPlayer.isRunning());
        assertFalse(torchOn());
    }

    @Test
    public void ringingFlashesTheCallPatternUntilAnsweredOrEnded() throws Exception {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(lit(2000));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertCallFlashStopped();

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        // Reset after IDLE, so only the second ring's flashes are counted.
        flashes.set(0);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(lit(2000));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertCallFlashStopped();
    }

    @Test
    public void eachGateKeepsTheCallFlashOff() throws Exception {
        // The baseline ring must light, so each later false is caused by the single gate that was
        // changed.
        assertTrue(ringLights());

        settings.setMainFlashOptionEnable(app, false);
        assertFalse("main switch", ringLights());
        allGatesPass();

        settings.setCallAlerts(app, false);
        assertFalse("call alerts", ringLights());
        allGatesPass();

        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        settings.setFlashOnSilentPhoneModeEnable(app, false);
        assertFalse("silent phone mode", ringLights());
        allGatesPass();

        // A locked keyguard together with the lock-screen option off.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        settings.setLockScreen(app, false);
        assertFalse("lock screen", ringLights());
        allGatesPass();

        // Night hours from an hour ago to an hour from now.
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.US);
        long now = System.currentTimeMillis();
        settings.setNightMode(app, true);
        settings.setStartTime(app, hhmm.format(now - 3600_000));
        settings.setStopTime(app, hhmm.format(now + 3600_000));
        assertFalse("night hours", ringLights());
        allGatesPass();

        // A sticky battery broadcast of 10 out of 100 gives 10%, below the stored threshold of 20
        // with the low-battery option on.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100));
        settings.setBatteryLevel(app, 20);
        settings.setLowBatteryOn(app, true);
        assertFalse("low battery", ringLights());
    }

    @Test
    public void screenOffStopsTheCallFlash() throws Exception {
        // With this option on, ringing is expected to start ScreenOnService, which the test then
        // builds from the started intent.
        settings.setStopVolume(app, true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenOnService.class.getName(), started.getComponent().getClassName());
        ScreenOnService service =
                Robolectric.buildService(ScreenOnService.class, started).create().startCommand(0, 1).get();
        assertTrue(lit(2000));
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Screen-off is broadcast and idle() runs before the checks; the flash must stop and the
        // service must stop itself.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppFixture.idle();
        assertCallFlashStopped();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void bootReArmsTheCallAlertWhenTheMainSwitchIsOn() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Counts existing registrations first, so only registrations made by BootReceiver change
        // the count.
        int before = callReceivers();
        settings.setMainFlashOptionEnable(app, false);
        new BootReceiver().onReceive(app, boot);
        assertEquals(before, callReceivers());

        settings.setMainFlashOptionEnable(app, true);
        new BootReceiver().onReceive(app, boot);
        assertEquals(before + 1, callReceivers());
    }

    @Test
    public void bootOnAndroid13ReArmsFromTheReceiversOwnContext() {
        // Android hands a manifest receiver a context that may not register receivers.
        Context receiverContext = ReflectionHelpers.callInstanceMethod(app.getBaseContext(), "getReceiverRestrictedContext");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 33 by reflection and restored in finally, so other tests keep the real
        // value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        try {
            int before = callReceivers();
            new BootReceiver().onReceive(receiverContext, new Intent(Intent.ACTION_BOOT_COMPLETED));
            assertEquals(before + 1, callReceivers());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Counts CallReceiver instances registered for the phone-state action on the application
     * shadow.
     */
    private int callReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver r = w.broadcastReceiver;
            if (r instanceof CallReceiver && w.intentFilter.hasAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) n++;
        }
        return n;
    }

    /**
     * Uses the package as both package and op package, id 1, an empty Notification, the current
     * user and post time 0.
     */
    private static StatusBarNotification posted(String pkg) {
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, new Notification(),
                Process.myUserHandle(), null, 0L);
    }

    /** Posts a notification and counts the flashes of the whole run. */
    private int flashesFor(NLService service, String pkg) throws InterruptedException {
        flashes.set(0);
        service.onNotificationPosted(posted(pkg));
        lit(1000);
        Thread.sleep(1000);
        return flashes.get();
    }

    @Test
    public void notificationsFlashTheSmsPatternAndEachAppsRule() throws Exception {
        // A fresh database (seeded with the default patterns) and no rules yet.
        AppFixture.freshDatabase();
        // Notifications from the default SMS package flash with the saved SMS pattern, which is 3
        // flashes.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        AlertConfig sms = new AlertConfig();
        sms.setCount(3);
        sms.setOnDuration(30);
        sms.setOffDuration(30);
        settings.saveSmsVelviNex(app, sms);
        PatternRepository repository = new PatternRepository(app);
        repository.initDefaults();
        AppRule chat = new AppRule("com.example.chat");
        chat.setPatternId(1);
        // The rule is stored with pattern 1 and type 1; the chat app must then flash pattern 1's
        // count.
        chat.setType(1);
        repository.insertRule(chat);
        NLService service = Robolectric.buildService(NLService.class).create().get();

        assertEquals(3, flashesFor(service, "com.example.sms"));
        assertEquals(repository.getPattern(1).getCount(), flashesFor(service, "com.example.chat"));
        // A package with no rule that is not the SMS app gives no flash.
        assertEquals(0, flashesFor(service, "com.example.norule"));

        // The chat notification is removed first; after the rule is switched to type 0, posting it
        // again must give no flash.
        service.onNotificationRemoved(posted("com.example.chat"));
        chat.setType(0);
        repository.updateRule(chat);
        assertEquals(0, flashesFor(service, "com.example.chat"));
    }
}
