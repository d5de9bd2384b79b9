/*
 * Drives the launch chain: splash routing, the consent screen, permission and listener-access
 * requests, the auto-start prompt, the never-ask rationale screen, the pattern help screen and the
 * update screen. Each test builds its activity with Robolectric and reads where it goes from the
 * next started intent through next() or launchTarget(). Routing depends on flags stored in
 * SettingsStore: getStart and dialogShow choose the splash target, neverAskMain sends the torch
 * click to the rationale screen, and customUpdateRequired hides the update close button. setUp
 * only resets shared state, so each test seeds the flags it needs.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppFixture.idle;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import com.google.android.ump.UserMessagingPlatform;

import app.ads.AutoStartPermissionHelper;
import app.flash.AppManager;
import app.flash.FlashControl;
import app.flash.SettingsStore;
import testsupport.AppFixture;

/** The launch and onboarding screens, driven through their own views. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The order matters, because assertArrayEquals compares it against the order in which the
     * permission screen requests them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS};
    private Application app;
    private SettingsStore prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Shared state is reset before the singleton is fetched, so every test starts from the
        // first-launch state.
        AppFixture.freshState();
        prefs = SettingsStore.getInstance();
    }

    private static String next(Activity activity) {
        // Pops the oldest started activity intent and returns its target class; with nothing
        // started it throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private String launchTarget() {
        // A new splash is built on every call, so flags can change between calls; the splash must
        // finish itself after one idle.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(10);
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    @Test
    public void launchRoutesByConsentAndHelpFlags() {
        // With no flags the splash goes to GdprActivity; setting getStart moves it to the help
        // screen, and dialogShow then moves it to MainActivity.
        assertEquals(GdprActivity.class.getName(), launchTarget());
        prefs.setGetStart(app, true);
        assertEquals(CustomizePatternHelpActivity.class.getName(), launchTarget());
        prefs.setDialogShow(app, true);
        assertEquals(MainActivity.class.getName(), launchTarget());
    }

    @Test
    public void gdprAcceptStoresConsentAndOpensPermissions() {
        Activity gdpr = Robolectric.buildActivity(GdprActivity.class).setup().get();
        gdpr.findViewById(R.id.acceptTextView).performClick();
        // The progress overlay shows at once; idle(12000) then runs the delayed work until consent
        // is stored and the screen moves on.
        assertEquals(View.VISIBLE, gdpr.findViewById(R.id.progressBarConstraintLayout).getVisibility());
        idle(12000);
        assertTrue(prefs.isGetStart(app));
        assertEquals(PermissionActivity.class.getName(), next(gdpr));
        assertTrue(gdpr.isFinishing());
    }

    @Test
    public void allowAccessRequestsPermissionsThenListenerAccessThenHelp() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.findViewById(R.id.allowAccessTextView).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same request code 101 is passed back into onRequestPermissionsResult below.
        assertEquals(101, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        // Granted on the shadow before the callback, so a permission check inside the callback
        // agrees with the result array.
        shadowOf(app).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(101, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // No listener access yet: the rationale dialog leads to the listener settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.getAction());

        // RESULT_CANCELED from the settings screen still moves on to the help screen.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(CustomizePatternHelpActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoStartPromptOnNamedMakersThenGoesOn() {
        // A maker for which the auto-start prompt appears.
        ShadowBuild.setManufacturer("Xiaomi");
        // With dialogShow set the permission screen continues to MainActivity rather than the help
        // screen.
        prefs.setDialogShow(app, true);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.showPermissionRationale();
        // Declining the rationale leads to the auto-start prompt, and the stored flag asking for
        // it is cleared as it shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(AutoStartPermissionHelper.dialogShowing);
        assertFalse(prefs.isHaveToShowEnableAutoStart(app));

        // Declining the auto-start prompt as well continues to MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void neverAskDenialLeadsToRationaleThatOpensAppSettings() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.onRequestPermissionsResult(101, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Both permissions denied is expected to store the never-ask state.
        assertTrue(prefs.isNeverAskMain(app));
        FlashControl.torchOn = true;
        // torchOn is set before the click; with never-ask stored, onFlashClicked opens the
        // rationale screen.
        FlashControl.onFlashClicked(activity);
        assertEquals(RequestPermissionRationaleActivity.class.getName(), next(activity));

        // A separate rationale activity is built because a started intent is only recorded, not
        // launched.
        Activity rationale = Robolectric.buildActivity(RequestPermissionRationaleActivity.class).setup().get();
        rationale.findViewById(R.id.btnAllowAccess).performClick();
        Intent settings = shadowOf(rationale).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Returning while permissions are still missing keeps the rationale open; once they are
        // granted the same return finishes it, so it re-checks on every result.
        shadowOf(rationale).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(rationale.isFinishing());
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(rationale).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(rationale.isFinishing());
    }

    private boolean torch(CameraManager cameraManager) throws Exception {
        // Polls up to 250 times at 20 ms, about five seconds, and unlike HomeTest's waitFor it
        // never idles the main looper.
        for (int i = 0; i < 250 && !shadowOf(cameraManager).getTorchMode("0"); i++) Thread.sleep(20);
        return shadowOf(cameraManager).getTorchMode("0");
    }

    @Test
    public void helpScreenPlaysAndPausesTheDemoOnTheTorch() throws Exception {
        CameraManager cameraManager = AppFixture.addBackCamera();

        Activity help = Robolectric.buildActivity(CustomizePatternHelpActivity.class).setup().get();
        // Merely opening the help screen stores dialogShow.
        assertTrue(prefs.isDialogShow(app));
        View playPause = help.findViewById(R.id.playPauseBackgroundImageView);
        playPause.performClick();
        assertTrue(torch(cameraManager));
        // Starting the demo clears helpShowNew.
        assertFalse(prefs.isHelpShowNew(app));

        idle(600);
        playPause.performClick();
        // Pausing turns the torch off at once and shows the play icon again.
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(View.VISIBLE, help.findViewById(R.id.playImageView).getVisibility());
        assertEquals(View.INVISIBLE, help.findViewById(R.id.pauseImageView).getVisibility());
    }

    @Test
    public void helpScreenButtonsOpenPatternsOrHome() {
        Activity help = Robolectric.buildActivity(CustomizePatternHelpActivity.class).setup().get();
        help.findViewById(R.id.customizePatternTextView).performClick();
        Intent intent = shadowOf(help).getNextStartedActivity();
        assertEquals(AllPatternsActivity.class.getName(), intent.getComponent().getClassName());
        // The patterns screen is told through this extra that it was opened from help.
        assertTrue(intent.getBooleanExtra("fromPatternHelpActivity", false));
        assertTrue(help.isFinishing());

        idle(600);
        // A new help activity is built for the skip path because the first one has finished.
        help = Robolectric.buildActivity(CustomizePatternHelpActivity.class).setup().get();
        help.findViewById(R.id.skipToContinueTextView).performClick();
        assertEquals(MainActivity.class.getName(), next(help));
        assertTrue(help.isFinishing());
    }

    @Test
    public void forceUpdateInstallsAndClosesOnlyWhenNotRequired() {
        ForceUpdateActivity update = Robolectric.buildActivity(ForceUpdateActivity.class).setup().get();
        update.findViewById(R.id.btn_install).performClick();
        idle(200);
        // The install button opens this package's store listing.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(update).getNextStartedActivity().getDataString());
        update.getOnBackPressedDispatcher().onBackPressed();
        // Back is ignored on the update screen.
        assertFalse(update.isFinishing());
        idle(4000);
        View close = update.findViewById(R.id.closebtn);
        // The close button appears only after a delay, which idle(4000) lets pass.
        assertEquals(View.VISIBLE, close.getVisibility());
        // Set first so the close click can be seen clearing it.
        AppManager.permissionsRequested = true;
        close.performClick();
        assertFalse(AppManager.permissionsRequested);
        assertTrue(update.isFinishing());

        prefs.setCustomUpdateRequired(app, true);
        update = Robolectric.buildActivity(ForceUpdateActivity.class).setup().get();
        idle(5000);
        // With the update marked required, the close button stays hidden even after idle(5000).
        assertEquals(View.GONE, update.findViewById(R.id.closebtn).getVisibility());
    }

    @Test
    public void returningUserAnswersTheConsentFormBeforeTheSplashMovesOn() {
        prefs.setGetStart(app, true);
        prefs.setDialogShow(app, true);
        AppFixture.online();
        // Consent is made required, so the splash must collect it before it leaves.
        UserMessagingPlatform.setConsentRequiredForTest(true);
        // Built without visible and without any idle, so the loop below runs every main-looper
        // task itself.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).create().start().resume().get();
        // One task at a time, up to the moment the splash leaves: the form must be answered by then.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!splash.isFinishing() && !looper.isIdle()) looper.runOneTask();
        // canRequestAds being true shows the consent form was answered before the splash finished.
        assertTrue(UserMessagingPlatform.getConsentInformation(app).canRequestAds());
        assertEquals(MainActivity.class.getName(), next(splash));
    }
}
