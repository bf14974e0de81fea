/*
 * Answers whether the host allows phone-state reads, and reads the SIM state and phone type from
 * TelephonyManager. The two readers do not consult isAllowed themselves, so a caller checks it
 * first; both return -1 on any failure.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.GlobalSettings;

public class TelephonyStatus {
    /** The host app lets the SDK read the phone state: no controller, or one that allows it. */
    public static boolean isAllowed() {
        // With no controller set, the second call is never made.
        return GlobalSettings.customController == null || GlobalSettings.customController.isCanUsePhoneState();
    }

    private static TelephonyManager manager() {
        return (TelephonyManager) AppContext.get().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** TelephonyManager.SIM_STATE_*; -1 when it cannot be read. */
    public static int getSimState() {
        try {
            return manager().getSimState();
        } catch (Throwable ignored) {
            return -1;
        }
    }

    /** TelephonyManager.PHONE_TYPE_*; -1 when it cannot be read. */
    public static int getPhoneType() {
        try {
            return manager().getPhoneType();
        } catch (Throwable ignored) {
            return -1;
        }
    }
}
