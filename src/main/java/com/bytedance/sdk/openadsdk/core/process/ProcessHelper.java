/*
 * Decides once whether the host app runs code in more than one process. It reads the app's
 * declared components from PackageManager and compares each component's process with the app's
 * own. The answer is cached in a static field under the class lock. Before SdkContext.init the
 * context is null, so false comes back without being cached and a later call checks again.
 */
package com.bytedance.sdk.openadsdk.core.process;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.core.SdkContext;

public class ProcessHelper {
    private static Boolean multiProcess;

    /** True when the app declares a component that runs in another process than the app's own. */
    public static synchronized boolean isMultiProcess() {
        Context context = SdkContext.getContext();
        if (multiProcess == null && context != null) {
            // Set to false before the lookup, so a failing lookup still caches an answer and is
            // not retried.
            multiProcess = false;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                                | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
                String own = info.applicationInfo.processName;
                for (ComponentInfo[] components : new ComponentInfo[][]{info.activities, info.services, info.receivers, info.providers}) {
                    // A component type the app declares none of comes back as null and is treated
                    // as empty; a component with a null processName is not counted.
                    for (ComponentInfo component : components == null ? new ComponentInfo[0] : components) {
                        if (component.processName != null && !component.processName.equals(own)) {
                            multiProcess = true;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return multiProcess != null && multiProcess;
    }
}
