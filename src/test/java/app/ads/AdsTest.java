/*
 * Robolectric tests for the ad layer: consent gating of banners, native ads, interstitials, the
 * app-open ad on demand and on return to the foreground, the remove-ads purchase and restore, and
 * the crash handler. Each test starts and ends with resetSingletons, because managers and flags
 * live in static fields and would otherwise carry state into the next test. AppFixture.idle drives
 * the asynchronous work. An assertion after idle checks the settled state, and one before it
 * checks the state right after the call. The events list records listener callbacks in order, so
 * tests can assert exact sequences.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.AppFixture.idle;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.FlashalertsApplication;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;
import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.templates.AdMobOpenAppController;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.flash.AppManager;
import app.flash.SettingsStore;
import testsupport.AppFixture;

/** Consent, ads, the remove-ads purchase and restore, on the stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The product id that the purchase and restore tests pass to BillingClient.setPurchaseForTest.
     */
    private static final String REMOVE_ADS = "com.briletia.flashalerts.removeads";
    private Application app;
    private Activity activity;
    /**
     * JUnit creates a new test object for each test, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resetSingletons();
        AppFixture.online();
        // A plain started activity that ad views and dialogs attach to. It is built after the
        // reset, so it exists before any AppOpenAdHelper is registered.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        resetSingletons();
    }

    /** Statics survive between tests: start each one with fresh stand-ins and managers. */
    private static void resetSingletons() {
        AppFixture.freshState();
        BannerAdManager.instance = null;
        NativeAdManager.instance = null;
        InterstitialAdManager.instance = null;
        // Nulled so the next getInstance builds and registers a new helper.
        AppOpenAdHelper.instance = null;
        // A shown native ad clears this shared flag, and the next test must start with it set.
        CrossPromoView.canShowAd = true;
    }

    private BillingManager billing() {
        BillingManager billing = new BillingManager(activity, new BillingManager.BillingListener() {
            @Override public void onBillingReady() { events.add("ready"); }
            @Override public void onRemoveAdsUnlocked() { events.add("unlocked"); }
            @Override public void onPurchasesChanged(List<Purchase> purchases) { }
            @Override public void onBillingError() { events.add("error"); }
        });
        // Lets the billing connection settle, so "ready" is recorded before the test acts.
        idle();
        return billing;
    }

    private CrossPromoView banner(RelativeLayout house, RelativeLayout adSlot) {
        return new CrossPromoView(app, activity, house, adSlot);
    }

    @Test
    public void bannerLoadsOnlyOnceConsentIsGathered() {
        // With consent required, the first showAd runs before consent is gathered.
        UserMessagingPlatform.setConsentRequiredForTest(true);
        RelativeLayout house = new RelativeLayout(activity), adSlot = new RelativeLayout(activity);

        banner(house, adSlot).showBannerAd();
        // Consent is not gathered yet: the house banner shows and no ad is requested.
        assertEquals(View.VISIBLE, house.getVisibility());
        assertTrue(BannerAdManager.getInstance().isBannerNotLoaded());

        // After idle, consent has been gathered and the banner has been requested and loaded, so
        // the house banner gives way to the ad view.
        idle();
        ConsentManager consent = ConsentManager.Companion.getInstance(app);
        assertTrue(consent.canRequestAds());
        assertTrue(BannerAdManager.getInstance().adLoaded);
        assertEquals(View.GONE, house.getVisibility());
        assertEquals(View.VISIBLE, adSlot.getVisibility());
        assertTrue(adSlot.getChildAt(0) instanceof AdView);
    }

    @Test
    public void freshlyLoadedNativeAdIsShown() {
        FrameLayout nativeContainer = new FrameLayout(activity);
        new CrossPromoView(app, activity, new View(activity), new ImageView(activity), new TextView(activity),
                new TextView(activity), new TextView(activity), nativeContainer)
                .loadAd(false, true, false, false, 1);
        idle();

        assertEquals(1, nativeContainer.getChildCount());
        NativeAdView adView = (NativeAdView) nativeContainer.getChildAt(0);
        assertEquals("Ad", ((TextView) adView.findViewById(R.id.adAppNameTextView)).getText().toString());
        // Showing the native ad cleared the shared flag.
        assertFalse(CrossPromoView.canShowAd);
    }

    @Test
    public void interstitialShowsThenCloses() {
        InterstitialAdManager interstitial = InterstitialAdManager.getInstance();
        interstitial.setInterstitialListener(new InterstitialAdManager.InterstitialListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdFailed(LoadAdError adError) { events.add("failed"); }
            @Override public void onAdClosed() { events.add("closed"); }
        });
        interstitial.initInterstitial(app, activity);
        idle();
        assertTrue(interstitial.isInterstitialLoaded());

        // Set true just before showing, so the assertion after idle shows that the show path
        // cleared it.
        AppManager.getInstance().networkAvailable = true;
        interstitial.showInterstitial(app, activity);
        idle();
        assertFalse(AppManager.getInstance().networkAvailable);
        assertFalse(interstitial.isInterstitialLoaded());
        // Exactly one load and one close, and no "failed".
        assertEquals(List.of("loaded", "closed"), events);
    }

    @Test
    public void consentFormAnswersOnce() {
        ConsentManager consent = ConsentManager.Companion.getInstance(app);
        consent.requestConsentWithForm(activity);
        idle();
        // Two consent steps, yet the callback runs only once.
        consent.showConsentForm(activity, result -> events.add("consent"));
        idle();
        assertEquals(List.of("consent"), events);
    }

    @Test
    public void appOpenAdResultTellsWhetherAnAdShowed() {
        AppOpenAdHelper helper = AppOpenAdHelper.Companion.getInstance(app);
        // Built after getInstance, so the helper's lifecycle callback records it as
        // currentActivity. The setUp activity started before the helper existed and was never
        // seen.
        Activity gdpr = Robolectric.buildActivity(Activity.class).setup().get();
        // Gathers consent, so canRequestAds passes inside showAd.
        ConsentManager.Companion.getInstance(app).requestConsentWithForm(gdpr);
        idle();

        helper.showAd(app);
        // Still null straight after showAd, because the load finishes only while idle runs.
        assertNull(AppOpenAdHelper.Companion.getResult());
        idle();
        // The ad loaded during idle and was shown on the gdpr activity.
        assertEquals(Boolean.TRUE, AppOpenAdHelper.Companion.getResult());

        SettingsStore.getInstance().setRemoveAds(app, true);
        helper.showAd(app);
        // With ads removed, FALSE is set synchronously, so no idle is needed.
        assertEquals(Boolean.FALSE, AppOpenAdHelper.Companion.getResult());
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesToTheForeground() {
        // The settings and flags read on the foreground app-open path are set so that it goes
        // ahead.
        SettingsStore settings = SettingsStore.getInstance();
        settings.setGetStart(app, true);
        settings.setDialogShow(app, true);
        settings.setLaunchCount(app, 2);
        AppManager appManager = AppManager.getInstance();
        appManager.checkEnabled = true;
        appManager.firstRun = true;
        AdMobOpenAppController.appOpenEnabled = true;
        // Initializing ProcessLifecycleOwner makes the process-level foreground events fire in
        // this test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);

        ActivityController<Activity> foreground = Robolectric.buildActivity(Activity.class).setup();
        idle();
        // The app-open ad was loaded, shown and dismissed.
        assertFalse(appManager.checkEnabled);
        assertFalse(appManager.pending);
        AdMobOpenAppController.appOpenEnabled = false;
        // Leave the process in the background for the tests that follow.
        foreground.pause().stop().destroy();
        // ProcessLifecycleOwner reports the process stopped only after a short delay, so idling
        // 1000 ms lets that event through.
        idle(1000);
    }

    @Test
    public void removeAdsPurchaseHidesTheAds() {
        BillingClient.setPurchaseForTest(REMOVE_ADS);
        billing().onRemoveAdsClicked();
        idle();
        assertEquals(List.of("ready", "unlocked"), events);
        assertTrue(SettingsStore.getInstance().isRemoveAds(app));

        RelativeLayout house = new RelativeLayout(activity), adSlot = new RelativeLayout(activity);
        // Hidden up front, so the later VISIBILITY check shows that the house banner was not
        // brought back either.
        house.setVisibility(View.GONE);
        FrameLayout nativeContainer = new FrameLayout(activity);
        banner(house, adSlot).showBannerAd();
        new CrossPromoView(app, activity, new View(activity), new ImageView(activity), new TextView(activity),
                new TextView(activity), new TextView(activity), nativeContainer)
                .loadAd(true, true, false, false, 1);
        idle();
        assertEquals(View.GONE, house.getVisibility());
        // No banner, no native ad and no load request once the purchase is recorded.
        assertEquals(0, adSlot.getChildCount());
        assertEquals(0, nativeContainer.getChildCount());
        assertTrue(BannerAdManager.getInstance().isBannerNotLoaded());
    }

    @Test
    public void purchaseFlowWithoutAPurchaseKeepsTheAds() {
        billing().onRemoveAdsClicked();
        idle();
        // With no purchase set for the billing client, the flow ends in "error" after "ready", and
        // ads stay on.
        assertEquals(List.of("ready", "error"), events);
        assertFalse(SettingsStore.getInstance().isRemoveAds(app));
    }

    @Test
    public void restoreOfAnOwnedPurchaseUnlocksOnce() {
        BillingClient.setPurchaseForTest(REMOVE_ADS);
        // Restore alone unlocks an owned purchase, without the buy flow.
        billing().onRestoreClicked();
        idle();
        assertEquals(List.of("ready", "unlocked"), events);
        assertTrue(SettingsStore.getInstance().isRemoveAds(app));
    }

    @Test
    public void interstitialThatFailsToShowIsDroppedAndReportsClosed() {
        InterstitialAdManager interstitial = InterstitialAdManager.getInstance();
        interstitial.setInterstitialListener(new InterstitialAdManager.InterstitialListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdFailed(LoadAdError adError) { events.add("failed"); }
            @Override public void onAdClosed() { events.add("closed"); }
        });
        // An ad that the SDK fails to show.
        interstitial.interstitialAd = new InterstitialAd() {
            private FullScreenContentCallback callback;
            @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
            @Override public void show(Activity a) { callback.onAdFailedToShowFullScreenContent(new AdError()); }
        };
        interstitial.showInterstitial(app, activity);
        // The failed ad is dropped at once, and the listener hears "closed" without any "loaded".
        assertFalse(interstitial.isInterstitialLoaded());
        assertEquals(List.of("closed"), events);
    }

    @Test
    public void emptyNativeAdsListShowsTheDefaultPromo() {
        // An empty list falls back to the default promo, whose title is set synchronously during
        // loadAd.
        SettingsStore.getInstance().setNativeAdsList(app, "");
        TextView title = new TextView(activity);
        new CrossPromoView(app, activity, new View(activity), new ImageView(activity), title,
                new TextView(activity), new TextView(activity), new FrameLayout(activity))
                .loadAd(true, false, false, false, 1);
        assertEquals(app.getString(R.string.alarm_string), title.getText().toString());
    }

    @Test
    public void appOpenAdKeepsTheLastStartedActivityWhenAnOlderOneIsDestroyed() {
        AdMobOpenAppController controller = new AdMobOpenAppController((FlashalertsApplication) app);
        ActivityController<Activity> older = Robolectric.buildActivity(Activity.class).setup();
        Activity newer = Robolectric.buildActivity(Activity.class).setup().get();
        // The older activity is destroyed after the newer one started, so the tracked activity
        // must not be cleared.
        older.pause().stop().destroy();
        // Removed before the assertion, so the controller does not keep observing the process in
        // later tests even if the check fails.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(controller);
        // Read by reflection because the field is private.
        assertEquals(newer, ReflectionHelpers.getField(controller, "currentActivity"));
    }

    @Test
    public void crashHandlerLogsTheCrashAndHandsItOn() throws InterruptedException {
        List<Throwable> crashes = new ArrayList<>();
        // Installed first, so CrashHandler captures this recorder as the previous handler and
        // passes the crash on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> crashes.add(throwable));
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        RuntimeException crash = new RuntimeException("crash");
        Thread thread = new Thread(() -> { throw crash; });
        thread.start();
        // Java runs the uncaught handler on the dying thread before it ends, so join returns only
        // after the crash was logged and recorded.
        thread.join();
        // Restored before the assertions, so a failing check does not leave this handler
        // installed.
        AppFixture.restoreCrashHandler();
        assertEquals(List.of(crash), crashes);
        assertTrue(ShadowLog.getLogsForTag("CrashHandler").get(0).msg.contains("RuntimeException: crash"));
    }
}
