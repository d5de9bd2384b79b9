/*
 * Checks that constructing RemoteConfigLoader copies remote config values into SettingsStore when
 * the network is up and leaves them untouched when it is down. setUp stores values that differ
 * from the defaults (min version 1, ad list "st", custom update required), so any change proves
 * the loader wrote them. load sets the network state, constructs the loader and idles so that any
 * asynchronous fetch can complete before the assertions run.
 */
package app.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppFixture;

/** The remote config defaults (R.xml.remote_config) reach SettingsStore at launch. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigLoaderTest {
    private Application app;
    private SettingsStore settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppFixture.freshState();
        settings = SettingsStore.getInstance();
        settings.setMinVersionCode(app, 1);
        settings.setNativeAdsList(app, "st");
        settings.setCustomUpdateRequired(app, true);
    }

    /**
     * Construction alone starts the load, and idle() runs afterwards, before any assertion reads
     * the stored values.
     */
    private void load(boolean online) {
        AppFixture.network(online);
        new RemoteConfigLoader(app);
        AppFixture.idle();
    }

    @Test
    public void defaultsReachSettingsStore() {
        load(true);
        // Each stored value replaces a value from setUp: version 1 becomes 140, "st" becomes the
        // full list, and true becomes false.
        assertEquals(140, settings.getMinVersionCode(app));
        assertEquals("ac,cal,fl,al,st,mg,mi,qr", settings.getNativeAdsList(app));
        assertFalse(settings.isCustomUpdateRequired(app));
    }

    @Test
    public void nothingIsStoredOffline() {
        load(false);
        // Offline, the values from setUp (1 and true) must survive unchanged.
        assertEquals(1, settings.getMinVersionCode(app));
        assertTrue(settings.isCustomUpdateRequired(app));
    }

    @Test
    public void rateUsMinuteKeepsTheInterstitialMinute() {
        load(true);
        // The session minute is read straight from device-protected "MyPreferences" storage and
        // must be 1.
        assertEquals(1, app.createDeviceProtectedStorageContext()
                .getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getInt("sessionMinute", 0));
    }

    @Test
    public void emptyRemoteNumberStillStoresTheRest() {
        // One numeric key is given an empty value; try/finally resets it to null so later tests
        // see the default again.
        FirebaseRemoteConfig.setActivatedValueForTest("not_show_rateus_count", "");
        try {
            load(true);
        } finally {
            FirebaseRemoteConfig.setActivatedValueForTest("not_show_rateus_count", null);
        }
        // An empty number must not stop the other keys from being stored, so the min version still
        // arrives as 140.
        assertEquals(140, settings.getMinVersionCode(app));
    }
}
