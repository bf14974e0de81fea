/*
 * Reads the screen's size and density figures from the resources' DisplayMetrics, the default
 * display's refresh rate from WindowManager, and the current boot id from the kernel's proc file.
 * The refresh-rate and boot-id readers turn every failure into a fixed fallback, while the metric
 * getters let failures through.
 */
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.nio.file.Files;

/** The screen's figures and the boot id. */
public class DeviceProperties {
    /**
     * Shared by the five metric getters; each call reads the metrics anew, and nothing is cached.
     */
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static int getDensityDpi(Context context) {
        return metrics(context).densityDpi;
    }

    public static float getScaledDensity(Context context) {
        return metrics(context).scaledDensity;
    }

    /** Frames a second of the default display; 0 when it cannot be read. */
    public static float getRefreshRate(Context context) {
        try {
            return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate();
        } catch (Throwable ignored) {
            return 0f;
        }
    }

    /** The kernel's id of this boot; "" when it cannot be read. */
    public static String getBootId(Context context) {
        try {
            // The proc file holds one line ending in a newline, which trim removes; the id differs
            // on every reboot, so it tells boots apart.
            return new String(Files.readAllBytes(new File("/proc/sys/kernel/random/boot_id").toPath())).trim();
        } catch (Throwable ignored) {
            return "";
        }
    }
}
