/*
 * Collects device, network, screen, battery and storage facts for the SDK: cacheDeviceInfo writes
 * a few of them into the ReportSink store, and getDeviceInfo builds a larger JSONObject on demand.
 * Some values come from static state that system callbacks keep current. ScreenStateReceiver
 * updates screenOn, the phone-state listener updates signalStrength, and InstalledPackageReceiver
 * appends records to a JSON array held in ReportSink. Reads of the wifi MAC, wifi state or phone
 * state first ask the app's TTCustomController and fall back when it refuses. Most methods catch
 * Throwable and return a default value instead of failing.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bytedance.JProtect;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DeviceProperties;
import com.bytedance.sdk.openadsdk.core.GlobalSettings;
import com.bytedance.sdk.openadsdk.core.ReportSink;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.StatsCollector;
import com.bytedance.sdk.openadsdk.core.UsageTracker;
import com.bytedance.sdk.openadsdk.core.env.EnvironmentChecker;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import text.StringDecoder;

/**
 * 设备信息相关
 */
public class DeviceInfo {

    /**
     * Set only after registerReceiver returns, so a failed attempt leaves it false and a later
     * call tries again.
     */
    private static volatile boolean packageReceiverRegistered = false;
    /**
     * In-memory copy of the MAC result, also persisted through SdkConfig; once it is non-empty,
     * getMacAddress returns it without any other lookup.
     */
    private static String cachedMacAddress;
    /**
     * Set only after a successful registration, so a failure leaves a retry possible on the next
     * call.
     */
    private static volatile boolean screenReceiverRegistered = false;
    /**
     * Becomes true once TelephonyManager.listen has accepted the listener, which then keeps
     * signalStrength updated.
     */
    private static volatile boolean signalListenerRegistered = false;
    /**
     * Integer.MIN_VALUE means no reading has arrived yet; getSignalStrength checks for it before
     * converting. Otherwise it holds the raw GSM value from the listener.
     */
    private static int signalStrength = Integer.MIN_VALUE;

    /**
     * Each value is written to ReportSink under its own key. When AppContext has no context yet,
     * nothing is written.
     */
    public static void cacheDeviceInfo() {
        Context context = AppContext.get();
        if (context == null) {
            return;
        }
        int orientation = DeviceUtils.getOrientation();
        ReportSink.getInstance(context).put(StringDecoder.decode(""), orientation);
        // Type and detail come from fresh getOrientation calls rather than from the orientation
        // value stored just above.
        int orientationType = DeviceUtils.getOrientationType(DeviceUtils.getOrientation());
        ReportSink.getInstance(context).put(StringDecoder.decode(""), orientationType);
        int orientationDetail = DeviceUtils.getOrientationDetail(DeviceUtils.getOrientation());
        ReportSink.getInstance(context).put(StringDecoder.decode(""), orientationDetail);
        String carrier = DeviceUtils.getCarrier(context, StringDecoder.decode(""));
        // A null carrier is skipped, so that key keeps whatever value an earlier call stored.
        if (carrier != null) {
            ReportSink.getInstance(context).put(StringDecoder.decode(""), carrier);
        }
        long elapsedTime = DeviceUtils.getElapsedTime();
        ReportSink.getInstance(context).put(StringDecoder.decode(""), elapsedTime);
        //空闲磁盘空间
        long availableStorage = 0;
        // Free space is available blocks times block size. For example, 1,000,000 blocks of 4096
        // bytes give 4,096,000,000. dataBlockSize is a long, so the product is computed in long
        // arithmetic. Any failure leaves 0, and 0 is still stored.
        try {
            File path = Environment.getDataDirectory();
            StatFs dataFs = new StatFs(path.getPath());
            long dataBlockSize = dataFs.getBlockSize();
            availableStorage = dataFs.getAvailableBlocks() * dataBlockSize;
        } catch (Throwable ignored) {
        }
        ReportSink.getInstance(context).put(StringDecoder.decode(""), availableStorage);
        long totalStorage = DeviceUtils.getTotalStorage();
        ReportSink.getInstance(context).put(StringDecoder.decode(""), totalStorage);
        // Stored as the int 1 or 0, not as a boolean.
        int isCharging = DeviceUtils.isCharging() ? 1 : 0;
        ReportSink.getInstance(context).put(StringDecoder.decode(""), isCharging);
    }

    /**
     * Called by the phone-state listener with the raw GSM value; it returns the stored value.
     */
    public static int setSignalStrength(int strength) {
        DeviceInfo.signalStrength = strength;
        return signalStrength;
    }

    /**
     * Returns a string. Network type 4 is answered from WifiManager's RSSI. Any other network type
     * is answered from the cached cellular reading, converted to a signal level according to the
     * network type. Every refusal or missing reading yields the decoded fallback string.
     */
    public static String getSignalStrength(Context context, int type) {
        int networkType = util.NetworkUtils.getNetworkType(AppContext.get());
        if (networkType == 4) {
            try {
                // For network type 4, only type 0 reaches the wifi lookup. Any other type returns
                // at once, as does a controller that forbids wifi state; a null controller allows
                // the lookup.
                if (type == 0) {
                    if (GlobalSettings.customController != null && !GlobalSettings.customController.isCanUseWifiState()) {
                        return com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc("");
                    }
                } else {
                    return com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc("");
                }
                WifiManager wifiManager = (WifiManager) context.getSystemService(com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc(""));
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo == null) {
                    return com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc("");
                }
                // The int RSSI is joined with the decoded suffix to form the returned string.
                return wifiInfo.getRssi() + com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc("");
            } catch (Throwable ignored) {
                return com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc("");
            }
        }
        // listenSignalStrength is called on every pass and does nothing after its first successful
        // registration. Until the first callback arrives, signalStrength is still MIN_VALUE, so
        // early calls return the fallback. Only type 1 gets a converted value.
        if (TelephonyStatus.isAllowed()) {
            listenSignalStrength(context);
            if (type != 1 || Integer.MIN_VALUE == signalStrength) {
                return com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc("");
            }
            switch (networkType) {
                case 1:
                case 5:
                case 6:
                case 3:
                    // For network types 1, 3, 5 and 6, the raw reading is shifted by -140. For
                    // example, a raw 50 gives -90.
                    return signalStrength - 140 + com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc("");
                case 2:
                    // For network type 2, the raw GSM ASU value becomes dBm as 2 × ASU - 113. For
                    // example, ASU 20 gives -73.
                    return signalStrength * 2 - 113 + com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc("");
                default:
                    return com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc("");
            }
        } else {
            return com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc("");
        }
    }

    /**
     * Walks the interfaces in enumeration order. With a null name, the first interface is used;
     * otherwise the first whose name matches, ignoring case. The first match decides the result:
     * if it has no hardware address, "" is returned without checking other interfaces. Each byte
     * is formatted with the decoded pattern, and the last character of the joined text is removed.
     * An empty byte array leaves the builder empty, so nothing is removed and "" is returned. No
     * match, or any exception, also gives "".
     */
    @JProtect
    @SuppressLint("NewApi")
    @Keep
    private static String readMacAddress(final String interfaceName) {
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                if (interfaceName != null) {
                    if (!networkInterface.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) {
                    return "";
                }

                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    builder.append(String.format(com.bykv.vk.component.ttvideo.mediakit.downloader.a_2.a1630067203733dc(""), b));
                }

                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }


    /**
     * Returns the first non-loopback address of the requested family, in interface and address
     * enumeration order, upper-cased. For IPv6, any zone suffix after '%' is cut off, so
     * "FE80::1%WLAN0" becomes "FE80::1". No match, or any exception, gives "".
     */
    @JProtect
    @Keep
    public static String getIpAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                List<InetAddress> addrs = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        boolean isIpv4 = addr instanceof Inet4Address;
                        String sAddr = addr.getHostAddress().toUpperCase();
                        if (useIPv4) {
                            if (isIpv4) return sAddr;
                        } else {
                            if (!isIpv4) {
                                int delim = sAddr.indexOf('%');
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Assumed on until a reading says otherwise. ScreenStateReceiver and the throttled poll in
     * isScreenOn overwrite it.
     */
    private static volatile boolean screenOn = true;
    /**
     * elapsedRealtime of the last PowerManager poll in isScreenOn, used to limit how often that
     * poll runs.
     */
    private static long lastScreenCheckTime = 0;

    /**
     * 注册息屏广播
     *
     * @param context Context
     */
    public static void registerScreenReceiver(Context context) {
        // 用来判断息屏状态
        if (!screenReceiverRegistered) {
            // Seeds screenOn from PowerManager so the value is right before the first screen
            // broadcast arrives.
            try {
                PowerManager pm = (PowerManager) context.getSystemService(StringDecoder.decode(""));
                if (pm != null) {
                    setScreenOn(pm.isScreenOn());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Kept in its own try, so a failure while seeding does not prevent the receiver from
            // being registered.
            try {
                ScreenStateReceiver receiver = new ScreenStateReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(StringDecoder.decode(""));
                intentFilter.addAction(StringDecoder.decode(""));
                context.registerReceiver(receiver, intentFilter);
                screenReceiverRegistered = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the value just stored; both receivers and isScreenOn write screenOn through this
     * method.
     */
    public static boolean setScreenOn(boolean on) {
        DeviceInfo.screenOn = on;
        return screenOn;
    }

    /**
     * A cached "on" is returned as is. A cached "off" is re-checked against PowerManager at most
     * once every 10,000 ms of elapsedRealtime. For example, after a poll at 20,000, the next one
     * can run at 30,000 or later. Calls in between return the cached value.
     */
    public static boolean isScreenOn() {
        if (!screenOn && (SystemClock.elapsedRealtime() - lastScreenCheckTime) >= 10000L) {
            lastScreenCheckTime = SystemClock.elapsedRealtime();
            try {
                Context context = AppContext.get();
                PowerManager pm = (PowerManager) context.getSystemService(StringDecoder.decode(""));
                if (pm != null) {
                    // isInteractive is used from API 20 onward; older releases use isScreenOn.
                    setScreenOn(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? pm.isInteractive() : pm.isScreenOn());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return screenOn;
    }

    /**
     * From API 21, returns the full locale tag, such as "en-US", or "" if the tag is empty. Older
     * releases return only the language part, such as "en".
     */
    public static String getLanguageTag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String languageTag = Locale.getDefault().toLanguageTag();
            if (!TextUtils.isEmpty(languageTag)) {
                return languageTag;
            } else {
                return "";
            }
        } else {
            return Locale.getDefault().getLanguage();
        }
    }

    /**
     * Looks in three places in turn: the in-memory copy, the SdkConfig cache (entries up to two
     * days old), and the network interfaces. The interfaces are read only when the controller
     * allows both wifi state and location. A null controller skips the hardware read, which
     * differs from getSignalStrength, where a null controller allows the lookup.
     */
    @JProtect
    @Keep
    @NonNull
    public static String getMacAddress() {
        if (!TextUtils.isEmpty(cachedMacAddress)) {
            return cachedMacAddress;
        }
        // 从缓存中获取
        cachedMacAddress = SdkConfig.getCached(
                com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc(""), TimeUnit.DAYS.toMillis(2));
        if (TextUtils.isEmpty(cachedMacAddress)) {
            String macAddress = com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc("");
            TTCustomController customController = SdkConfig.getInstance().getCustomController();
            if (customController != null && customController.isCanUseWifiState() && customController.isCanUseLocation()) {
                macAddress = readMacAddress(com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc(""));
                if (TextUtils.isEmpty(macAddress)) {
                    // The first interface name gave nothing, so a second decoded interface name is
                    // tried.
                    macAddress = readMacAddress(com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc(""));
                }
            }

            // An empty result is replaced by the decoded fallback. The chosen value is then
            // written back to the cache, so later calls reuse it.
            cachedMacAddress = TextUtils.isEmpty(macAddress) ? com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc("") : macAddress;
            // 2 天更新一次 mac 地址
            SdkConfig.putCached(
                    com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc(""),
                    cachedMacAddress
            );
        }
        return cachedMacAddress;
    }

    /**
     * Reads the system brightness setting (0–255, or -1 if it cannot be read), scales it to 0–1
     * and rounds to one decimal. For example, 128 gives 0.50196, which becomes 5.0196 and then 5,
     * so 0.5 is returned. A negative reading returns -1.
     */
    public static float getScreenBrightness() {
        int currentBrightness = -1;
        try {
            Context context = AppContext.get();
            if (context != null) {
                currentBrightness = Settings.System.getInt(context.getContentResolver(), com.bykv.vk.component.ttvideo.mediakit.medialoader.AVMDLDataLoaderConfigure.AVMDLDataLoaderConfigure1630067203764dc(""), -1);
            }
        } catch (Throwable e) {
            util.Logger.logError(com.bykv.vk.component.ttvideo.mediakit.medialoader.AVMDLDataLoaderConfigure.AVMDLDataLoaderConfigure1630067203764dc(""), e.getMessage());
        }
        if (currentBrightness < 0) {
            return -1;
        }
        float brightness = currentBrightness / 255.0f;
        return Math.round(brightness * 10) / 10.0f;
    }

    /**
     * The size bits are masked out and compared numerically, so both LARGE and XLARGE layouts
     * count as large.
     */
    public static boolean isLargeScreen(Context context) {
        try {
            return (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean isTelevision(Context context) {
        try {
            if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
                    == Configuration.UI_MODE_TYPE_TELEVISION) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Television takes precedence over screen size: 3 for a TV, 2 for a large screen, 1 otherwise.
     */
    public static int getDeviceType(Context context) {
        if (isTelevision(context)) {
            return 3;
        } else if (isLargeScreen(context)) {
            return 2;
        }
        return 1;//Default
    }

    /**
     * @return -1:未知，0: Disable，1: Enable
     */
    public static int isAccessibilityEnabled() {
        // AppContext.get() is used without a null check. -1 is returned only when the service
        // lookup yields null.
        AccessibilityManager manager = (AccessibilityManager) AppContext.get().getSystemService(com.bykv.vk.component.ttvideo.mediakit.medialoader.AVMDLDataLoaderConfigure.AVMDLDataLoaderConfigure1630067203764dc(""));
        if (manager == null) {
            return -1;
        }
        return manager.isEnabled() ? 1 : 0;
    }

    /**
     * All puts share one try block, so the first exception stops the remaining fields from being
     * added and a partly filled object is returned. Keys come from two different decoders.
     */
    @JProtect
    @Keep
    public static JSONObject getDeviceInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), DeviceProperties.getScreenWidth(context));
            jsonObject.put(StringDecoder.decode(""), DeviceProperties.getScreenHeight(context));
            jsonObject.put(StringDecoder.decode(""), DeviceProperties.getDensity(context));
            jsonObject.put(StringDecoder.decode(""), DeviceProperties.getDensityDpi(context));
            jsonObject.put(StringDecoder.decode(""), DeviceProperties.getScaledDensity(context));
            jsonObject.put(StringDecoder.decode(""), DeviceProperties.getRefreshRate(context));
            // 设备启动时间 = 相对于1970年的毫秒数 - SystemClock.elapsedRealtime()
            jsonObject.put(StringDecoder.decode(""), (System.currentTimeMillis() - SystemClock.elapsedRealtime()) + "");
            //设备开机到现在的时间
            jsonObject.put(StringDecoder.decode(""), SystemClock.elapsedRealtime() + "");
            jsonObject.put(StringDecoder.decode(""), DiskInfo.getAvailableSpace());
            jsonObject.put(StringDecoder.decode(""), DeviceProperties.getBootId(context));
            //设备类型(平板/TV等)
            jsonObject.put(StringDecoder.decode(""), getDeviceType(context));
            // A constant 1 is sent on every call.
            jsonObject.put(StringDecoder.decode(""), 1);
            jsonObject.put(StringDecoder.decode(""), Build.VERSION.SDK_INT);
            jsonObject.put(StringDecoder.decode(""), Build.VERSION.RELEASE + "");
            jsonObject.put(StringDecoder.decode(""), Build.MANUFACTURER);
            jsonObject.put(StringDecoder.decode(""), Build.MODEL);
            jsonObject.put(text.KeyDecoder.decode(""), Locale.getDefault().getLanguage());
            jsonObject.put(text.KeyDecoder.decode(""), util.NetworkUtils.getNetworkName(context));
            jsonObject.put(text.KeyDecoder.decode(""), getMacAddress());
            jsonObject.put(text.KeyDecoder.decode(""), AppInfo.getPackageName(context));
            jsonObject.put(text.KeyDecoder.decode(""), AppInfo.getVersionName(context));
            jsonObject.put(text.KeyDecoder.decode(""), BuildInfo.getRomVersion());
            jsonObject.put(text.KeyDecoder.decode(""), SdkInfo.sdkVersion);
            jsonObject.put(text.KeyDecoder.decode(""), StatsCollector.getInstance().getSnapshot());
            jsonObject.put(text.KeyDecoder.decode(""), UsageTracker.getInstance().getSnapshot());
            jsonObject.put(text.KeyDecoder.decode(""), getLanguageTag());
            // The brightness is already rounded to one decimal; the -1 "unreadable" value passes
            // through ceil unchanged.
            jsonObject.put(text.KeyDecoder.decode(""), Math.ceil(getScreenBrightness() * 10) / 10.0d);
            // Inverted flag: 0 when the screen is on, 1 when it is off.
            jsonObject.put(text.KeyDecoder.decode(""), isScreenOn() ? 0 : 1);
            jsonObject.put(text.KeyDecoder.decode(""), DeviceUtils.getCpuAbi(context));
            jsonObject.put(text.KeyDecoder.decode(""), DeviceUtils.getCpuCount(context));
            jsonObject.put(text.KeyDecoder.decode(""), DeviceUtils.getCpuFrequency(context));
            jsonObject.put(text.KeyDecoder.decode(""), (int) BatteryInfo.getBatteryLevel(context));
            jsonObject.put(text.KeyDecoder.decode(""), BatteryInfo.getChargingState(context));

            // The total memory string is parsed as a long and multiplied by 1024. For example,
            // "4000000" becomes "4096000000". Text that is not a number throws, which ends the
            // filling of the object.
            jsonObject.put(text.KeyDecoder.decode(""), String.valueOf(Long.parseLong(DeviceUtils.getTotalMemory(context)) * 1024));
            jsonObject.put(text.KeyDecoder.decode(""), String.valueOf(DeviceUtils.getAvailableMemory(context)));
            jsonObject.put(text.KeyDecoder.decode(""), String.valueOf(DeviceUtils.getFreeStorage(context)));
            jsonObject.put(text.KeyDecoder.decode(""), String.valueOf(DeviceUtils.getSdCardSize(context)));
            jsonObject.put(text.KeyDecoder.decode(""), DeviceUtils.getScreenSize(context));
            jsonObject.put(text.KeyDecoder.decode(""), DeviceInfo.isAccessibilityEnabled());
            jsonObject.put(text.KeyDecoder.decode(""), TelephonyStatus.getSimState());
            jsonObject.put(text.KeyDecoder.decode(""), TelephonyStatus.getPhoneType());
            jsonObject.put(text.KeyDecoder.decode(""), EnvironmentChecker.check(context));
            // The same two snapshots put at 387–388 are added again under different keys.
            jsonObject.put(text.KeyDecoder.decode(""), StatsCollector.getInstance().getSnapshot());
            jsonObject.put(text.KeyDecoder.decode(""), UsageTracker.getInstance().getSnapshot());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The filter holds one decoded action plus one data scheme, so only broadcasts whose data has
     * that scheme are delivered.
     */
    public static void registerPackageReceiver(Context context) {
        if (!packageReceiverRegistered) {
            try {
                InstalledPackageReceiver receiver = new InstalledPackageReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc(""));
                intentFilter.addDataScheme(com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc(""));
                context.registerReceiver(receiver, intentFilter);
                packageReceiverRegistered = true;
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns at once when a controller is set and forbids phone state; with a null controller,
     * the listener is registered.
     */
    public static void listenSignalStrength(Context context) {

        try {
            if (GlobalSettings.customController != null && !GlobalSettings.customController.isCanUsePhoneState()) {
                return;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest.AVMDLRequest1630067203757dc(""));
            if (telephonyManager != null && !signalListenerRegistered) {
                telephonyManager.listen(new PhoneStateListener() {
                    @Override
                    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                        super.onSignalStrengthsChanged(signalStrength);
                        if (signalStrength != null) {
                            // Only the raw GSM value is stored; getSignalStrength converts it
                            // according to the network type.
                            setSignalStrength(signalStrength.getGsmSignalStrength());
                        }
                    }
                }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                signalListenerRegistered = true;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * For the matching action, appends {data string, current time in ms} to a JSON array stored in
     * ReportSink, by reading, parsing, appending and writing back. If the stored text is not valid
     * JSON, or the action is null, the exception is caught and the event is dropped.
     */
    public static class InstalledPackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(StringDecoder.decode(""))) {
                    JSONObject installPackageJson = new JSONObject();
                    // getDataString gives the whole data URI text, including the scheme, not just
                    // a bare package name.
                    String packageName = intent.getDataString();
                    //包名
                    installPackageJson.put(StringDecoder.decode(""), packageName);
                    //安装时间
                    installPackageJson.put(StringDecoder.decode(""), System.currentTimeMillis());
                    //获取之前该key的缓存
                    String sAppInstallPackageTimesJson = ReportSink.getInstance(context).getString(StringDecoder.decode(""), "");
                    JSONArray appInstallPackageTimesArray;
                    //更新缓存
                    if (!TextUtils.isEmpty(sAppInstallPackageTimesJson)) {
                        appInstallPackageTimesArray = new JSONArray(sAppInstallPackageTimesJson);
                    } else {
                        appInstallPackageTimesArray = new JSONArray();
                    }
                    appInstallPackageTimesArray.put(installPackageJson);
                    ReportSink.getInstance(context).put(
                            StringDecoder.decode(""),
                            appInstallPackageTimesArray.toString()
                    );
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public static class BatteryInfo {
        /**
         * Matches the sticky battery broadcast. registerReceiver with a null receiver only returns
         * the latest sticky intent and registers nothing.
         */
        private static final IntentFilter batteryFilter = new IntentFilter(text.ActionDecoder.decode(""));

        /**
         * Returns 1 for the CHARGING status, 0 for any other status (including full), and -1 when
         * there is no intent or no status extra.
         */
        public static int getChargingState(Context context) {
            int chargingState = -1;
            try {
                Intent batteryStatus = context.registerReceiver(null, batteryFilter);
                if (batteryStatus != null) {
                    chargingState = batteryStatus.getIntExtra(text.KeyDecoder.decode(""), -1);
                    if (chargingState != -1) {
                        chargingState = chargingState == BatteryManager.BATTERY_STATUS_CHARGING ? 1 : 0;
                    }
                }
            } catch (Throwable ignored) {
            }
            return chargingState;
        }

        /**
         * Level as a percentage: level × 100 / scale. For example, level 45 with scale 50 gives
         * 90. With no battery intent, the result is 0. getDeviceInfo truncates the result to an
         * int.
         */
        public static float getBatteryLevel(Context context) {
            float batteryLevel = 0;
            try {
                Intent batteryStatus = context.registerReceiver(null, batteryFilter);
                if (batteryStatus != null) {
                    int level = batteryStatus.getIntExtra(text.KeyDecoder.decode(""), -1);
                    int scale = batteryStatus.getIntExtra(text.KeyDecoder.decode(""), -1);
                    batteryLevel = level * 100;
                    batteryLevel = batteryLevel / scale;
                }
            } catch (Throwable ignored) {
            }
            return batteryLevel;
        }
    }

    /**
     * One decoded action sets screenOn to true and another sets it to false; any other action is
     * ignored. Because the decoded constant is on the left of equals, a null action matches
     * neither branch.
     */
    public static class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (text.KeyDecoder.Variant.decode("").equals(intent.getAction())) {
                setScreenOn(true);
                util.Logger.log(text.KeyDecoder.Variant.decode(""), text.KeyDecoder.Variant.decode(""));
            } else if (text.KeyDecoder.Variant.decode("").equals(intent.getAction())) {
                setScreenOn(false);
                util.Logger.log(text.KeyDecoder.Variant.decode(""), text.KeyDecoder.Variant.decode(""));
            }
        }
    }
}
