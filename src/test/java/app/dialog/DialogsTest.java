/*
 * Exercises the home screen's dialogs under Robolectric by clicking their views the way a user
 * would. Each test builds MainActivity through startHome, then opens a dialog directly or through
 * a settings row. It checks the values SettingsStore holds afterwards, which dialog ShadowDialog
 * reports as the latest, and which activity intent was started. setUp resets the fixture and
 * database, seeds the default patterns, stores the main flash option as off and adds a back camera
 * before any activity exists, so every test starts from the same stored settings. latest() and
 * message() always read the most recently shown dialog, so an assertion after a click relies on
 * that click having opened a new one.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppFixture.idle;
import static testsupport.AppFixture.online;

import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.android.billingclient.api.BillingClient;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.MainActivity;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;
import com.google.android.material.slider.Slider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.flash.FlashControl;
import app.flash.SettingsStore;
import app.flash.dao.PatternRepository;
import testsupport.AppFixture;

/** The home screen's dialogs, each opened on the home screen as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Context for every SettingsStore call; home is assigned only in startHome, so any test that
     * touches it must call startHome first.
     */
    private Application app;
    private SettingsStore prefs;
    private MainActivity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The fixture resets run before the SettingsStore instance is fetched and the patterns are
        // seeded, so both belong to this test's fresh state.
        AppFixture.freshState();
        AppFixture.freshDatabase();
        prefs = SettingsStore.getInstance();
        // Seeds the default call and notification patterns that the dialogs list;
        // PatternRepositoryTest shows this yields two of each kind.
        new PatternRepository(app).initDefaults();
        // Stored before home is built, so MainActivity always opens with the main flash option off
        // in these tests.
        prefs.setMainFlashOptionEnable(app, false);
        // Every test has a camera; the torch-less case is produced separately by clearing
        // FlashControl.torchOn after home has started.
        AppFixture.addBackCamera();
    }

    @After
    public void tearDown() {
        AppFixture.restoreCrashHandler();
    }

    /**
     * setup() drives the activity through create, start, resume and visible. Tests that store a
     * currency, a price or a lock-screen value do so before calling this, so the activity is
     * created with that value already stored.
     */
    private void startHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(10);
    }

    /**
     * Returns the newest dialog Robolectric has recorded; if a click opens nothing, it still
     * returns the dialog that was already open.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the standard alert message view; a dialog without android.R.id.message makes
     * findViewById return null, and the cast-and-read then throws.
     */
    private static String message(Dialog alert) {
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * home is passed both as the context and as the second constructor argument, and the dialog is
     * shown so its rows exist and can be clicked.
     */
    private SettingsDialog openSettings() {
        SettingsDialog settings = new SettingsDialog(home, home, R.style.FullScreenDialog);
        settings.show();
        return settings;
    }

    @Test
    public void settingsLanguageRowChangesTheLanguage() {
        startHome();
        openSettings().findViewById(R.id.languageTextView).performClick();
        SelectLanguageDialog language = (SelectLanguageDialog) latest();
        ListView list = language.findViewById(R.id.languageListView);
        // French is found by its code in the dialog's own lists rather than by a fixed index, so a
        // reordered language list does not break the test.
        int french = language.languageCodes.indexOf("fr");
        assertEquals("French", language.languageNames.get(french));
        // The adapter builds the row view directly, so the radio button can be clicked without the
        // ListView ever being laid out.
        list.getAdapter().getView(french, null, list).findViewById(R.id.languageRadioButton).performClick();
        language.findViewById(R.id.okTextView).performClick();
        assertEquals("fr", prefs.getLanguage(app));
        // The language in force before the change, "en", is kept as the previous language while
        // "fr" becomes the current one.
        assertEquals("en", prefs.getPreLanguage(app));
        assertEquals("fr", home.getResources().getConfiguration().locale.getLanguage());
        assertFalse(language.isShowing());
    }

    @Test
    public void settingsUsageTipsAndLegalRowsOpenTheirDialogs() {
        // A euro currency is stored before home starts; the next test stores none and expects the
        // personal-data row to be hidden.
        prefs.setCurrencyValue(app, "EUR");
        startHome();
        SettingsDialog settings = openSettings();
        settings.findViewById(R.id.usageTipsTextView).performClick();
        assertTrue(latest() instanceof UsageTipsDialog);

        settings.findViewById(R.id.legalTextView).performClick();
        Dialog legal = latest();
        assertTrue(legal instanceof LegalDialog);
        legal.findViewById(R.id.privacyPolicyTextView).performClick();
        // Only the data string of the next started activity is compared, i.e. the policy address
        // the row opens.
        assertEquals("https://www.flashdev.example/privacy-policy.html#privacy",
                shadowOf(home).getNextStartedActivity().getDataString());
        View personalData = legal.findViewById(R.id.personalDataRequestTextView);
        assertEquals(View.VISIBLE, personalData.getVisibility());
        personalData.performClick();
        assertTrue(latest() instanceof PersonalDataDialog);
        // Clicking OK closes PersonalDataDialog; latest() still returns it because no newer dialog
        // was shown.
        latest().findViewById(R.id.okTextView).performClick();
        assertFalse(latest().isShowing());
    }

    @Test
    public void legalHidesThePersonalDataRowOutsideEuropeanCurrencies() {
        startHome();
        openSettings().findViewById(R.id.legalTextView).performClick();
        assertEquals(View.GONE, latest().findViewById(R.id.personalDataRequestTextView).getVisibility());
    }

    @Test
    public void settingsMoreAppsRowOffersToInstallAPromotedApp() {
        startHome();
        openSettings().findViewById(R.id.moreAppsTextView).performClick();
        Dialog moreApps = latest();
        assertTrue(moreApps instanceof MoreAppsDialog);
        GridView grid = moreApps.findViewById(R.id.moreAppsGridView);
        // The first grid item is built through the adapter; its install label and click behaviour
        // are what the test drives.
        View flashlight = grid.getAdapter().getView(0, null, grid);
        TextView install = flashlight.findViewById(R.id.installTextView);
        assertEquals(app.getString(R.string.install), install.getText().toString());

        install.performClick();
        Dialog redirect = latest();
        assertTrue(redirect instanceof GoogleRedirectDialog);
        ImageView icon = redirect.findViewById(R.id.appIconImageView);
        // The redirect dialog must show the promoted app's icon, checked by the resource id the
        // drawable was created from.
        assertEquals(R.drawable.spotad_flashlight, shadowOf(icon.getDrawable()).getCreatedFromResId());
        redirect.findViewById(R.id.yesTextView).performClick();
        // Only the prefix up to the first "&" is compared, since further query parameters follow
        // it.
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString()
                .startsWith("market://details?id=com.briletia.flashlight&"));
        assertFalse(redirect.isShowing());
    }

    @Test
    public void removeAdsPurchaseSucceedsOnlyWhenPaid() {
        online();
        // The stored price string is what the dialog shows as the all-time price, so "$1.99" must
        // appear verbatim.
        prefs.setPurchaseValue(app, "$1.99");
        startHome();
        RemoveAdsDialog removeAds = new RemoveAdsDialog(home, home, R.style.SmallDialog);
        removeAds.show();
        idle(10);
        assertEquals("$1.99", ((TextView) removeAds.findViewById(R.id.noAdsAllTimeTextView)).getText().toString());

        // Unpaid: the purchase flow ends without a purchase.
        removeAds.findViewById(R.id.removeAdsNowConstraintLayout).performClick();
        idle(10);
        // With no purchase set, the flow ends in an alert carrying txtPurchaseFailed, the dialog
        // closes and remove-ads stays false.
        assertEquals(app.getString(R.string.txtPurchaseFailed), message(latest()));
        assertFalse(removeAds.isShowing());
        assertFalse(prefs.isRemoveAds(app));

        // The first dialog was dismissed, so a new one is built and shown for the paid attempt.
        removeAds = new RemoveAdsDialog(home, home, R.style.SmallDialog);
        removeAds.show();
        idle(10);
        // Sets a purchase for this product id before the click, so the purchase flow finishes with
        // a purchase.
        BillingClient.setPurchaseForTest("com.briletia.flashalerts.removeads");
        removeAds.findViewById(R.id.removeAdsNowConstraintLayout).performClick();
        idle(10);
        assertTrue(prefs.isRemoveAds(app));
        assertEquals(app.getString(R.string.txtRemoveAdsDesc), message(latest()));
        assertFalse(removeAds.isShowing());
    }

    @Test
    public void removeAdsOfflineStartsNoPurchase() {
        // The purchase is cleared and online() is not called; the click then only shows int_msg
        // and leaves the dialog open with nothing bought.
        BillingClient.setPurchaseForTest(null);
        startHome();
        RemoveAdsDialog removeAds = new RemoveAdsDialog(home, home, R.style.SmallDialog);
        removeAds.show();
        idle(10);
        removeAds.findViewById(R.id.removeAdsNowConstraintLayout).performClick();
        idle(10);
        assertEquals(app.getString(R.string.int_msg), message(latest()));
        assertTrue(removeAds.isShowing());
        assertFalse(prefs.isRemoveAds(app));
    }

    @Test
    public void advanceSettingsStoresEachOptionWithTheTorchUsable() {
        // Stored as off, so the first click on the switch must turn it on.
        prefs.setLockScreen(app, false);
        startHome();
        AdvanceSettingsDialog advance = new AdvanceSettingsDialog(home, home, R.style.FullScreenDialog);
        advance.show();
        ((SwitchCompat) advance.findViewById(R.id.blinkLightScreenLockSwitchCompat)).performClick();
        assertTrue(prefs.isLockScreen(app));

        ((SwitchCompat) advance.findViewById(R.id.offFlashBatteryBelowSwitchCompat)).performClick();
        assertTrue(prefs.isLowBatteryOn(app));
        // The battery threshold slider is expected to become enabled once the low-battery switch
        // is on.
        Slider slider = advance.findViewById(R.id.offFlashBatteryBelowSeekBar);
        assertTrue(slider.isEnabled());
        // Idles before reading width and height so the slider has a laid-out size to touch.
        idle(10);
        long now = SystemClock.uptimeMillis();
        // x = width - 1 is the slider's far right end, so the tap picks its top value; the test
        // expects that to show as "90%" and to be stored as 90.
        float x = slider.getWidth() - 1, y = slider.getHeight() / 2f;
        // A down and an up at the same point 10 ms apart form a single tap.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("90%", ((TextView) advance.findViewById(R.id.offFlashBatteryBelowPercentageTextView)).getText().toString());
        assertEquals(90, prefs.getBatteryLevel(app));

        ((SwitchCompat) advance.findViewById(R.id.nightModeSwitchCompat)).performClick();
        assertTrue(prefs.isNightMode(app));
        TextView from = advance.findViewById(R.id.nightModeFromTimeTextView);
        assertTrue(from.isEnabled());
        from.performClick();
        // Clicking the start-time label is expected to show a TimePickerDialog, which latest()
        // returns.
        TimePickerDialog picker = (TimePickerDialog) latest();
        // Choosing 22:30 and confirming must store "22:30" and update the label to the same text.
        picker.updateTime(22, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("22:30", prefs.getStartTime(app));
        assertEquals("22:30", from.getText().toString());
    }

    @Test
    public void advanceSettingsWithoutATorchKeepsOptionsOffAndAsksOnce() {
        prefs.setLockScreen(app, false);
        startHome();
        // Cleared after startHome, so nothing done while home starts can set it back before the
        // dialog opens.
        FlashControl.torchOn = false;
        AdvanceSettingsDialog advance = new AdvanceSettingsDialog(home, home, R.style.FullScreenDialog);
        advance.show();
        SwitchCompat blink = advance.findViewById(R.id.blinkLightScreenLockSwitchCompat);
        blink.performClick();
        // Without a torch the click is refused: the switch stays unchecked, nothing is stored, and
        // exactly one toast with flash_msg is shown.
        assertFalse(blink.isChecked());
        assertFalse(prefs.isLockScreen(app));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.flash_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeUsUnhappyAnswerCountsADismissal() {
        // Starting from a launch count of 5, the unhappy answer is expected to reset it to 0 and
        // record one unhappy dismissal.
        prefs.setRateUsLaunchCount(app, 5);
        startHome();
        LikeUsDialog likeUs = new LikeUsDialog(home, R.style.dialogCustom);
        likeUs.show();
        likeUs.findViewById(R.id.unhappy_constraint_layout).performClick();
        assertEquals(1, prefs.getUnhappyCount(app));
        assertEquals(0, prefs.getRateUsLaunchCount(app));
        assertFalse(prefs.isHappyClick(app));
        assertFalse(likeUs.isShowing());
    }

    @Test
    public void termsDeclineNeedsConfirmation() {
        startHome();
        // The third constructor argument is passed as true.
        TermsAndPrivacyDialog terms = new TermsAndPrivacyDialog(home, R.style.FullScreenDialog, true);
        terms.show();
        // Choosing "no" opens a confirmation dialog; going back from it keeps the terms accepted.
        terms.findViewById(R.id.no_radio).performClick();
        Dialog understand = latest();
        understand.findViewById(R.id.goBackTextView).performClick();
        idle(10);
        assertTrue(prefs.isTermYesNo(app));

        // The second "no" is confirmed with agree, which stores the terms as declined.
        terms.findViewById(R.id.no_radio).performClick();
        latest().findViewById(R.id.agreeTextView).performClick();
        idle(10);
        assertFalse(prefs.isTermYesNo(app));
        // The test expects termsAccepted to be true after close even though the decline was
        // confirmed.
        terms.findViewById(R.id.close_btn).performClick();
        assertTrue(terms.termsAccepted);
    }
}
