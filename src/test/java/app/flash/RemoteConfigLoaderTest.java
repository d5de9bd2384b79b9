package app.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;

/** The remote config defaults (R.xml.remote_config) reach SettingsStore at launch. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigLoaderTest {
    private Application app;
    private SettingsStore settings;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Statics survive between tests: start with a fresh SettingsStore on this test's files.
        Field instance = SettingsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        settings = SettingsStore.getInstance();
        settings.setMinVersionCode(app, 1);
        settings.setNativeAdsList(app, "st");
        settings.setCustomUpdateRequired(app, true);
    }

    private void load(boolean online) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        if (online) shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        new RemoteConfigLoader(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void defaultsReachSettingsStore() {
        load(true);
        assertEquals(140, settings.getMinVersionCode(app));
        assertEquals("ac,cal,fl,al,st,mg,mi,qr", settings.getNativeAdsList(app));
        assertFalse(settings.isCustomUpdateRequired(app));
    }

    @Test
    public void nothingIsStoredOffline() {
        load(false);
        assertEquals(1, settings.getMinVersionCode(app));
        assertTrue(settings.isCustomUpdateRequired(app));
    }
}
