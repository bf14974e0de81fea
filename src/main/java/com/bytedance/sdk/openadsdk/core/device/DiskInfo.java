/*
 * Free bytes an app may use on the data partition, read through the application context; 0 when
 * StatFs fails.
 */
package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.openadsdk.core.AppContext;

/** Another name of {@link DeviceUtils#getFreeStorage}. */
public class DiskInfo {
    public static long getAvailableSpace() {
        return DeviceUtils.getFreeStorage(AppContext.get());
    }
}
