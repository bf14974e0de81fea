/*
 * Reads device facts through Android system services, Build, StatFs and sysfs. They cover
 * orientation and rotation, carrier name, uptime, storage and memory sizes, CPU details, charging
 * state and screen diagonal. Most readers catch Throwable and return a fixed fallback: -1, 0, ""
 * or the caller's value. The readers without a Context use AppContext and need SdkContext.init
 * first.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.core.AppContext;

import java.io.File;
import java.nio.file.Files;

public class DeviceUtils {
    /** Configuration.ORIENTATION_PORTRAIT, _LANDSCAPE or _UNDEFINED. */
    public static int getOrientation() {
        return AppContext.get().getResources().getConfiguration().orientation;
    }

    /** 0 portrait, 1 landscape, -1 unknown. */
    public static int getOrientationType(int orientation) {
        // ORIENTATION_PORTRAIT maps to 0 and LANDSCAPE to 1; UNDEFINED or any other value maps to
        // -1.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 0;
        }
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : -1;
    }

    /** The display's rotation in degrees (0, 90, 180, 270) for a known orientation; else -1. */
    public static int getOrientationDetail(int orientation) {
        if (getOrientationType(orientation) < 0) {
            return -1;
        }
        try {
            WindowManager manager = (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
            // getRotation returns a Surface.ROTATION_* index from 0 to 3, so ROTATION_90 (1) gives
            // 90 and ROTATION_270 (3) gives 270.
            return manager.getDefaultDisplay().getRotation() * 90;
        } catch (Throwable ignored) {
            return -1;
        }
    }

    /** The mobile network's operator name; the fallback when there is none. */
    public static String getCarrier(Context context, String fallback) {
        try {
            String name = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
            // Both null and "" count as no operator, so both return the fallback.
            return TextUtils.isEmpty(name) ? fallback : name;
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    public static long getElapsedTime() {
        // Milliseconds since boot, counting time spent in deep sleep.
        return SystemClock.elapsedRealtime();
    }

    /** Bytes of the data partition. */
    public static long getTotalStorage() {
        try {
            // Any failure gives 0, which looks the same as an empty partition.
            return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
        } catch (Throwable ignored) {
            return 0L;
        }
    }

    /** See {@link DeviceInfo.BatteryInfo#getChargingState}. */
    public static boolean isCharging() {
        // Only a charging state of exactly 1 counts; every other value is false.
        return DeviceInfo.BatteryInfo.getChargingState(AppContext.get()) == 1;
    }

    public static String getCpuAbi(Context context) {
        // The context is not used; the list comes from Build, for example "arm64-v8a,armeabi-v7a".
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    public static int getCpuCount(Context context) {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The first core's highest frequency in kHz; "" when it cannot be read. */
    public static String getCpuFrequency(Context context) {
        try {
            // The file holds a kHz figure as text, and trim drops the trailing newline.
            return new String(Files.readAllBytes(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").toPath())).trim();
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * On failure the MemoryInfo keeps its zero values, so both memory getters then report 0.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        try {
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        } catch (Throwable ignored) {
        }
        return info;
    }

    /** The device's memory in kB, as a number in text. */
    public static String getTotalMemory(Context context) {
        // totalMem is in bytes, so dividing by 1024 gives kB; for example, 4,294,967,296 bytes
        // becomes "4194304".
        return String.valueOf(memoryInfo(context).totalMem / 1024);
    }

    /** Bytes of memory available. */
    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    /** Bytes free on the data partition. */
    public static long getFreeStorage(Context context) {
        try {
            // getAvailableBytes counts only the space an app may use, which can be less than the
            // free blocks.
            return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        } catch (Throwable ignored) {
            return 0L;
        }
    }

    /** Bytes of the mounted external storage; 0 when none is mounted. */
    public static long getSdCardSize(Context context) {
        try {
            // Unmounted, read-only and removed media all skip the StatFs call and give 0.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
            }
        } catch (Throwable ignored) {
        }
        return 0L;
    }

    /** The screen's diagonal in inches, to one decimal. */
    public static double getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        // Pixels divided by dpi give inches per side. For example, 1080x2340 at 400 dpi is 2.7 by
        // 5.85 inches, a diagonal of 6.443; times 10 that rounds to 64, so the result is 6.4.
        return Math.round(Math.sqrt(width * width + height * height) * 10) / 10.0;
    }
}
