/*
 * Reports the host app's installer package as its channel name.
 */
package com.bytedance.sdk.openadsdk.core.info;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.SdkContext;

public class ChannelInfo {
    /** The package that installed the app; "" when none. */
    public static String getChannel() {
        try {
            Context context = SdkContext.getContext();
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // A null installer, as for an app installed through adb, and any failure both give the
            // empty string.
            return installer == null ? "" : installer;
        } catch (Throwable ignored) {
            return "";
        }
    }
}
