/*
 * Exercises DeviceInfo under Robolectric: building the full device info, caching the charging
 * state, and signal strength by network type and phone-state permission. It also covers the MAC
 * and IP helpers, the screen and package receivers, and language, brightness, accessibility and
 * device-type facts. setUp gives every test a new store, no controller and an SDK started with the
 * switch off.
 */
package com.bytedance.sdk.openadsdk.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.core.GlobalSettings;
import com.bytedance.sdk.openadsdk.core.ReportSink;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.launch.SdkSwitch;

import java.net.Inet4Address;
import java.net.InetAddress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

// With the hidden strings every key, action and service name here is "" at run time.
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the store is one per process: bind it to this test's application
        java.lang.reflect.Field store = ReportSink.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        // Clears any controller an earlier test left behind.
        GlobalSettings.customController = null;
        SdkSwitch.setStatus(SdkSwitch.DISABLED);
        SdkContext.init(app);
    }

    private Object stored(String key) {
        // Mode 0 is MODE_PRIVATE. Reading the raw map skips ReportSink's getters, so a test sees
        // the stored type exactly, such as the Integer 1.
        return app.getSharedPreferences(ReportSink.PREFS_NAME, 0).getAll().get(key);
    }

    @Test
    public void deviceInfoIsBuiltToTheEnd() throws Exception {
        JSONObject info = DeviceInfo.getDeviceInfo(app);
        // Passes only if the nested object holds first_report_time, which the test name takes as
        // the sign that building reached its end.
        assertTrue(info.getJSONObject("").has("first_report_time"));
    }

    @Test
    public void cacheDeviceInfoStoresTheChargingStateLast() {
        // A sticky broadcast stays on hand after it is sent, so cacheDeviceInfo can read the
        // charging status without a receiver registered beforehand.
        app.sendStickyBroadcast(new Intent("").putExtra("", BatteryManager.BATTERY_STATUS_CHARGING));
        DeviceInfo.cacheDeviceInfo();
        assertEquals(1, stored(""));
        assertEquals(100f, DeviceInfo.BatteryInfo.getBatteryLevel(app), 0f);
    }

    private void setNetwork(int type, int subtype) {
        // Installs a connected network of the given type and subtype as the active one in
        // Robolectric's ConnectivityManager shadow.
        shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void signalStrengthFollowsTheNetworkAndTheController() {
        // The same stored 50 reads differently on LTE and on EDGE below, and a second argument of
        // 0 gives an empty result.
        DeviceInfo.setSignalStrength(50);
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("-90", DeviceInfo.getSignalStrength(app, 1));
        assertEquals("", DeviceInfo.getSignalStrength(app, 0));
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("-13", DeviceInfo.getSignalStrength(app, 1));
        // Denying just isCanUsePhoneState blanks the strength, even on a mobile network.
        GlobalSettings.customController = new TTCustomController() {
            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }
        };
        assertEquals("", DeviceInfo.getSignalStrength(app, 1));
        GlobalSettings.customController = null;
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("", DeviceInfo.getSignalStrength(app, 1));
    }

    @Test
    public void macAddressIsKeptTwoDaysAndIpAddressesAreOfTheirFamily() throws Exception {
        assertEquals("", DeviceInfo.getMacAddress());
        assertEquals("", SdkConfig.getCached("", 1000L));
        assertEquals(null, SdkConfig.getCached("", 0L));
        String ipv4 = DeviceInfo.getIpAddress(true);
        // The test machine may have no IPv4 address, so only a non-empty result is checked, and it
        // must be non-loopback IPv4.
        if (!ipv4.isEmpty()) {
            InetAddress address = InetAddress.getByName(ipv4);
            assertTrue(address instanceof Inet4Address && !address.isLoopbackAddress());
        }
        String ipv6 = DeviceInfo.getIpAddress(false);
        // No '%' rules out scoped IPv6 addresses with a zone suffix; no '.' rules out IPv4 forms.
        assertFalse(ipv6.contains("%") || ipv6.contains("."));
    }

    @Test
    public void receiversRecordScreenStateAndInstalledPackages() throws Exception {
        DeviceInfo.registerScreenReceiver(app);
        DeviceInfo.registerPackageReceiver(app);
        DeviceInfo.setScreenOn(false);
        SdkContext.getSettings().put("", "");
        // with the hidden action and scheme, one intent matches both filters
        app.sendBroadcast(new Intent(""));
        app.sendBroadcast(new Intent(""));
        // Receivers run on the main looper; idling it delivers both broadcasts before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DeviceInfo.isScreenOn());
        // Each of the two broadcasts added one entry to the stored JSON array.
        assertEquals(2, new JSONArray((String) stored("")).length());
    }

    @Test
    public void smallFactsOfTheDevice() {
        // Sets the process-wide default locale, which getLanguageTag follows.
        java.util.Locale.setDefault(java.util.Locale.CANADA_FRENCH);
        assertEquals("fr-CA", DeviceInfo.getLanguageTag());
        assertEquals(-1f, DeviceInfo.getScreenBrightness(), 0f);
        Settings.System.putInt(app.getContentResolver(), "", 128);
        assertEquals(0.5f, DeviceInfo.getScreenBrightness(), 0f);
        assertEquals(-1, DeviceInfo.isAccessibilityEnabled());
        assertEquals(1, DeviceInfo.getDeviceType(app));
        // Robolectric qualifiers change the configuration: the default gives 1, a large screen 2
        // and television mode 3.
        RuntimeEnvironment.setQualifiers("large");
        assertEquals(2, DeviceInfo.getDeviceType(app));
        RuntimeEnvironment.setQualifiers("television");
        assertEquals(3, DeviceInfo.getDeviceType(app));
    }
}
