/*
 * Joins Build.DISPLAY and Build.VERSION.INCREMENTAL with an underscore into one ROM label.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.os.Build;

public class BuildInfo {
    /** The ROM's build: its display id and incremental version. */
    public static String getRomVersion() {
        return Build.DISPLAY + "_" + Build.VERSION.INCREMENTAL;
    }
}
