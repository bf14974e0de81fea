/*
 * Reads facts about the host app: package name, version name, whether it is a game, and the
 * signing certificate's digest. It also builds report addresses from the host-set base address.
 * The getters without a Context use AppContext and so need SdkContext.init first; the Context
 * overloads work with any context.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.bykv.vk.component.ttvideo.mediakit.medialoader.AVMDLDataLoaderConfigure;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.GlobalSettings;
import com.bytedance.sdk.openadsdk.core.security.digest.Hashing;

/** Facts of the host app. */
public class AppInfo {
    public static String getPackageName() {
        return getPackageName(AppContext.get());
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersion() {
        return getVersionName(AppContext.get());
    }

    /** The app's version name; null when it has none. */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 fetch only the basic package info; a missing package or any other failure
            // becomes null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** False for a game. */
    public static boolean isApp() {
        // Only CATEGORY_GAME counts as not an app, so an app with no category set returns true.
        return AppContext.get().getApplicationInfo().category != ApplicationInfo.CATEGORY_GAME;
    }

    /** The settings server's base address, as the host set it, with the path. */
    public static String buildUrl(String path) {
        return GlobalSettings.baseUrl + path;
    }

    /** The MD5 digest of the app's signing certificate; "" when it has none. */
    @SuppressWarnings("deprecation")
    public static String getHeaderValue() {
        try {
            Context context = AppContext.get();
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                return Hashing.hexDigest(signatures[0].toByteArray());
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /** The permission the SDK's broadcasts between the app's processes ask for. */
    public static String getBroadcastPermission() {
        return getPackageName() + AVMDLDataLoaderConfigure.AVMDLDataLoaderConfigure1630067203764dc("");
    }
}
