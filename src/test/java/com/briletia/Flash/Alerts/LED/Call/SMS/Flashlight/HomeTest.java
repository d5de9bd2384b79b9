/*
 * Drives the home screen through clicks on its switches, rows, play icons, toolbar menu and back
 * dispatcher, then checks stored settings, started intents, registered receivers, shown dialogs
 * and the shadow camera's torch. setUp resets shared state, rebuilds the pattern database with its
 * defaults and seeds the settings to the post-onboarding state, with the main option and all phone
 * modes off. Each test then grants whatever permission or listener access it needs before start(),
 * because the main switch checks them when clicked. Delayed main-thread work is run with idle, and
 * torch changes that do not happen within a click are polled through waitFor.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppFixture.idle;
import static testsupport.AppFixture.online;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.receiver.CallReceiver;
import com.briletia.Flash.Alerts.LED.Call.SMS.service.NLService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.dialog.AdvanceSettingsDialog;
import app.dialog.ExitDialog;
import app.dialog.LikeUsDialog;
import app.dialog.RemoveAdsDialog;
import app.dialog.SettingsDialog;
import app.flash.SettingsStore;
import app.flash.dao.PatternRepository;
import model.AlertConfig;
import model.CallFlashPattern;
import testsupport.AppFixture;

/** The home screen (MainActivity), driven through its own views, menu and back key. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Robolectric application, used as the context for every settings call and for the shadow
     * permission, receiver and service checks.
     */
    private Application app;
    /**
     * Fetched through getInstance only after freshState, so each test reads the reset instance.
     */
    private SettingsStore prefs;
    /**
     * Its initDefaults fills the stock patterns that getCallPattern(2) and getPattern(2) read back
     * later.
     */
    private PatternRepository repo;
    /**
     * Camera manager holding the fixture's back camera; torch state is always read from its shadow
     * for camera id "0".
     */
    private CameraManager camera;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Singletons, gates and play flags outlive a test: start each one afresh.
        AppFixture.freshState();
        // The play flags are static on MainActivity, so a pattern left playing by an earlier test
        // would otherwise change the icons and torch state the next test sees.
        MainActivity.isPattern1Playing = MainActivity.isPattern2Playing = false;
        MainActivity.isPattern3Playing = MainActivity.isPattern4Playing = false;
        // The database is reset before the repository is built and filled, so the defaults are
        // written into the new database.
        AppFixture.freshDatabase();
        prefs = SettingsStore.getInstance();
        repo = new PatternRepository(app);
        repo.initDefaults();
        // As after onboarding: the main option off, the default alerts still to be set.
        prefs.setMainFlashOptionEnable(app, false);
        prefs.setHaveToSetDefaultPatternAtFirstLaunchInPopularApps(app, true);
        // All three phone modes start off, so the first-enable test can show the main switch
        // turning them on and the phone-mode test starts from off.
        prefs.setFlashOnNormalPhoneModeEnable(app, false);
        prefs.setFlashOnVibrationPhoneModeEnable(app, false);
        prefs.setFlashOnSilentPhoneModeEnable(app, false);
        camera = AppFixture.addBackCamera();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so a later test never inherits the crash handler
        // the fixture changed.
        AppFixture.restoreCrashHandler();
    }

    /**
     * Polls up to 500 rounds, each sleeping 10 ms on the test thread and then idling the main
     * thread, giving the condition about five seconds of wall time; it returns at once if already
     * true, and the final assert fails the test if it never comes true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * These are the two runtime permissions whose absence sends the main switch to
     * PermissionActivity; tests that skip this call exercise that path.
     */
    private void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
    }

    private void grantListenerAccess() {
        // Listener access is read from the secure setting that lists enabled notification
        // listeners as package/class component names, so writing NLService's component here counts
        // as access granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NLService.class.getName());
    }

    private static MainActivity start() {
        // setup() runs create, start, postCreate, resume and visible; the idle that follows lets
        // posted startup work fill the views before a test reads them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(10);
        return activity;
    }

    private static SwitchCompat switchOf(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static int icon(View imageView) {
        // Gives the resource id the drawable was inflated from, which is how the tests tell the
        // play icon from the pause icon.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    private static String startedClass(Intent intent) {
        // Works only for explicit intents; an implicit intent has a null component and this
        // throws.
        return intent.getComponent().getClassName();
    }

    @Test
    public void mainSwitchFirstTurnedOnRegistersTheAlertsAndSwitchesThemAllOn() {
        grantPermissions();
        grantListenerAccess();
        MainActivity activity = start();
        SwitchCompat main = switchOf(activity, R.id.mainFlashBannerSwitchCompat);
        assertFalse(main.isChecked());
        // The overlay is expected before the first enable and gone after it, alongside the
        // first-launch flag the click clears.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.applicationHelpDimTransparentView).getVisibility());

        main.performClick();
        assertTrue(main.isChecked());
        assertTrue(prefs.isMainFlashOptionEnable(app));
        assertFalse(prefs.isHaveToSetDefaultPatternAtFirstLaunchInPopularApps(app));
        assertEquals(View.GONE, activity.findViewById(R.id.applicationHelpDimTransparentView).getVisibility());
        // Searches every registered receiver wrapper, since only one CallReceiver among any others
        // is required.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof CallReceiver));
        // getNextStartedService pops the oldest started service intent, so NLService must be the
        // first service started since setUp.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NLService.class.getName(), startedClass(service));
        assertEquals("StartService", service.getAction());
        for (int id : new int[]{R.id.incomingCallsSwitchCompat, R.id.incomingSmsNotificationSwitchCompat,
                R.id.incomingAppNotificationSwitchCompat, R.id.normalPhoneModeSwitchCompat,
                R.id.vibrationPhoneModeSwitchCompat, R.id.silentPhoneModeSwitchCompat})
            assertTrue(switchOf(activity, id).isChecked());
        // Stored values are checked as well as the switches, so a switch that changed only on
        // screen fails here.
        assertTrue(prefs.isCallAlerts(app) && prefs.isSmsAlerts(app) && prefs.isNotificationAlerts(app));
        assertTrue(prefs.isFlashOnSilentPhoneModeEnable(app));
    }

    @Test
    public void mainSwitchWithoutPermissionsGoesToThePermissionScreen() {
        grantListenerAccess();
        MainActivity activity = start();
        SwitchCompat main = switchOf(activity, R.id.mainFlashBannerSwitchCompat);
        main.performClick();
        // A click without the permissions is undone rather than left checked.
        assertFalse(main.isChecked());
        assertFalse(prefs.isMainFlashOptionEnable(app));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), startedClass(next));
        assertTrue(next.getBooleanExtra("fromInApp", false));
    }

    @Test
    public void mainSwitchWithoutListenerAccessAsksForIt() {
        grantPermissions();
        MainActivity activity = start();
        SwitchCompat main = switchOf(activity, R.id.mainFlashBannerSwitchCompat);

        main.performClick();
        assertFalse(main.isChecked());
        // Declining the access dialog leaves both the switch and the stored option off.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(main.isChecked());
        assertFalse(prefs.isMainFlashOptionEnable(app));

        main.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        // The second attempt accepts, which opens the listener settings for a result.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        // This string is the value of Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());
        // Access is granted before the result returns because the activity is expected to re-check
        // it then; RESULT_CANCELED is enough to turn the switch on.
        grantListenerAccess();
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(main.isChecked());
        assertTrue(prefs.isMainFlashOptionEnable(app));
    }

    @Test
    public void rowsOpenTheirScreensAndSavedPatternsComeBack() {
        grantPermissions();
        grantListenerAccess();
        // Call and SMS alerts start off so the saved results below can be seen turning them back
        // on.
        prefs.setCallAlerts(app, false);
        prefs.setSmsAlerts(app, false);
        MainActivity activity = start();

        activity.findViewById(R.id.incomingCallsConstraintLayout).performClick();
        // Each click's intent is popped before the next click, so every
        // getNextStartedActivityForResult reads the intent from the row just clicked; idle(600)
        // between clicks lets pending main-thread work finish.
        Intent call = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditCallPatternActivity.class.getName(), startedClass(call));
        idle(600);
        activity.findViewById(R.id.incomingSmsNotificationConstraintLayout).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditAppPatternActivity.class.getName(), startedClass(sms));
        assertTrue(sms.getBooleanExtra("isForSMS", false));
        idle(600);
        activity.findViewById(R.id.incomingAppNotificationConstraintLayout).performClick();
        assertEquals(AllApplicationActivity.class.getName(),
                startedClass(shadowOf(activity).getNextStartedActivityForResult().intent));
        idle(600);
        activity.findViewById(R.id.showAllTextView).performClick();
        assertEquals(AllPatternsActivity.class.getName(),
                startedClass(shadowOf(activity).getNextStartedActivityForResult().intent));

        CallFlashPattern callPattern = repo.getCallPattern(2);
        // The pattern is saved first because the result intent carries only flags; the activity is
        // expected to read the saved call pattern back and show its name.
        prefs.saveCallVelviNex(app, callPattern);
        // receiveResult must get the same intent that was started, which is why the call intent
        // was kept from the click above.
        shadowOf(activity).receiveResult(call, Activity.RESULT_OK, new Intent()
                .putExtra("fromEditCallPattern", true).putExtra("saveEditCallPattern", true));
        assertTrue(switchOf(activity, R.id.incomingCallsSwitchCompat).isChecked());
        assertTrue(prefs.isCallAlerts(app));
        assertEquals(callPattern.getName(),
                ((TextView) activity.findViewById(R.id.incomingCallsPatternTextView)).getText().toString());

        // SMS rows use an AlertConfig from getPattern while calls use a CallFlashPattern, both at
        // index 2.
        AlertConfig smsPattern = repo.getPattern(2);
        prefs.saveSmsVelviNex(app, smsPattern);
        shadowOf(activity).receiveResult(sms, Activity.RESULT_OK, new Intent()
                .putExtra("fromEditSMSPattern", true).putExtra("saveEditSMSPattern", true));
        assertTrue(prefs.isSmsAlerts(app));
        assertEquals(smsPattern.getName(),
                ((TextView) activity.findViewById(R.id.incomingSmsNotificationPatternTextView)).getText().toString());
    }

    @Test
    public void samplePatternsPlayOnTheTorchOneAtATime() throws Exception {
        MainActivity activity = start();
        View first = activity.findViewById(R.id.velviNex1PlayPauseImageView);
        View second = activity.findViewById(R.id.velviNex2PlayPauseImageView);
        View third = activity.findViewById(R.id.velviNex3PlayPauseImageView);
        // The second sample row shows the repository's call pattern 2, which ties the velviNex2
        // views to that default.
        assertEquals(repo.getCallPattern(2).getName(),
                ((TextView) activity.findViewById(R.id.velviNex2NameTextView)).getText().toString());

        first.performClick();
        assertEquals(R.drawable.ic_flash_pause, icon(first));
        // The torch does not come on within the click itself, so its state is polled.
        waitFor(() -> shadowOf(camera).getTorchMode("0"));

        second.performClick();
        // Starting another sample stops the first, so only one plays at a time and the first icon
        // returns to play.
        assertEquals(R.drawable.ic_flash_play, icon(first));
        assertEquals(R.drawable.ic_flash_pause, icon(second));
        // Clicking the playing sample again pauses it and turns the torch off at once, with no
        // waiting.
        second.performClick();
        assertEquals(R.drawable.ic_flash_play, icon(second));
        assertFalse(shadowOf(camera).getTorchMode("0"));

        // A counted pattern ends by itself and its icon goes back to play.
        third.performClick();
        assertEquals(R.drawable.ic_flash_pause, icon(third));
        waitFor(() -> icon(third) == R.drawable.ic_flash_play);
        // Its static play flag is cleared too when the pattern runs out.
        assertFalse(MainActivity.isPattern3Playing);
    }

    @Test
    public void withoutATorchPlayingAsksForTheFlash() {
        // With camera "0" removed there is no torch, so the play click shows the flash_msg toast
        // instead of playing.
        shadowOf(camera).removeCamera("0");
        MainActivity activity = start();
        activity.findViewById(R.id.velviNex1PlayPauseImageView).performClick();
        assertEquals(app.getString(R.string.flash_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneModeSwitchesSaveTheirSetting() {
        MainActivity activity = start();
        switchOf(activity, R.id.normalPhoneModeSwitchCompat).performClick();
        switchOf(activity, R.id.vibrationPhoneModeSwitchCompat).performClick();
        assertTrue(prefs.isFlashOnNormalPhoneModeEnable(app));
        assertTrue(prefs.isFlashOnVibrationPhoneModeEnable(app));
        // Each switch saves only its own mode: silent stays off while normal and vibration are
        // turned on, and a second click turns normal off again.
        assertFalse(prefs.isFlashOnSilentPhoneModeEnable(app));
        switchOf(activity, R.id.normalPhoneModeSwitchCompat).performClick();
        assertFalse(prefs.isFlashOnNormalPhoneModeEnable(app));
    }

    @Test
    public void menuSettingsOpensSettingsAndItsDismissRefreshesRemoveAds() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The remove-ads item is visible while the removeAds setting is still false.
        assertTrue(toolbar.getMenu().findItem(R.id.removeAds).isVisible());

        shadowOf(activity).clickMenuItem(R.id.settings);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof SettingsDialog);
        assertTrue(settings.isShowing());
        // The setting changes while the dialog is open and the menu is checked only after
        // dismissal, which shows the dismiss is what refreshes it.
        prefs.setRemoveAds(app, true);
        settings.dismiss();
        idle(10);
        assertFalse(toolbar.getMenu().findItem(R.id.removeAds).isVisible());
    }

    @Test
    public void menuRemoveAdsRestoresAnOwnedPurchase() {
        online();
        // Seeds the billing client with an owned purchase before the activity starts, so opening
        // the dialog finds it.
        BillingClient.setPurchaseForTest("com.briletia.flashalerts.removeads");
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        shadowOf(activity).clickMenuItem(R.id.removeAds);
        // Searched by type among all shown dialogs; findFirst().get() throws if no RemoveAdsDialog
        // was shown.
        Dialog removeAds = ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof RemoveAdsDialog).findFirst().get();
        idle(10);
        // Once pending work runs, the owned purchase must set removeAds, close the dialog, hide
        // the menu item and hide the banner ad container.
        assertTrue(prefs.isRemoveAds(app));
        assertFalse(removeAds.isShowing());
        assertFalse(toolbar.getMenu().findItem(R.id.removeAds).isVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.bannerAdConstraintLayout).getVisibility());
    }

    @Test
    public void advanceSettingsRowOpensItsDialog() {
        MainActivity activity = start();
        activity.findViewById(R.id.advanceSettingsConstraintLayout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdvanceSettingsDialog);
    }

    @Test
    public void backWithAdsAsksBeforeExiting() {
        MainActivity activity = start();
        // With ads on, back shows ExitDialog instead of finishing.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        // Not now only closes the dialog and leaves the activity running.
        exit.findViewById(R.id.btn_notnow).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        idle(600);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Yes finishes the activity once its pending work has run.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithAdsRemovedExitsOnASecondPressWithinTwoSeconds() {
        // With ads removed, back uses a double-press rule with a toast instead of a dialog.
        prefs.setRemoveAds(app, true);
        MainActivity activity = start();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(app.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        // 2100 is past the two-second window, so this press counts as a new first press and must
        // not finish.
        idle(2100);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(100);
        assertFalse(activity.isFinishing());
        // This press comes only 100 after the previous one, inside the window, so the activity
        // finishes, with no ExitDialog shown.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(100);
        assertTrue(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    }

    @Test
    public void likeUsPromptComesAfterEnoughUseAndAHappyAnswerAsksForAReview() {
        online();
        // A launch count of 2 against a show count of 4, online, is expected to bring up
        // LikeUsDialog once idle(3500) has run the delayed prompt.
        prefs.setLaunchCount(app, 2);
        prefs.setCountToShowRateUs(app, 4);
        start();
        idle(3500);
        Dialog likeUs = ShadowDialog.getLatestDialog();
        assertTrue(likeUs instanceof LikeUsDialog);
        // A happy answer records the click, marks the in-app review as shown and closes the
        // prompt.
        likeUs.findViewById(R.id.happy_constraint_layout).performClick();
        assertTrue(prefs.isHappyClick(app));
        assertTrue(prefs.isInAppReviewShow(app));
        assertFalse(likeUs.isShowing());
    }

    @Test
    public void likeUsPromptStaysAwayOfflineOrWithAdsRemoved() {
        prefs.setLaunchCount(app, 2);
        prefs.setCountToShowRateUs(app, 4);
        // The controller is kept so the same activity can later be paused and resumed.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle(3500);
        // Offline, no prompt appears even with the same counts as the previous test.
        assertFalse(ShadowDialog.getLatestDialog() instanceof LikeUsDialog);

        online();
        prefs.setRemoveAds(app, true);
        // Pause and resume give the activity another chance to schedule the prompt, now online but
        // with ads removed; it still must not appear.
        home.pause().resume();
        idle(3500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof LikeUsDialog);
    }
}
