/*
 * Builds one slash-separated label from three Build fields, any of which may read "unknown".
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.os.Build;

public class HardwareInfo {
    /** Brand, device and hardware names. */
    public static String getDescriptor() {
        return Build.BRAND + "/" + Build.DEVICE + "/" + Build.HARDWARE;
    }
}
