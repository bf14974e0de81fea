/*
 * Fills a report's JSON payload with device data and keeps one timestamp. appendBaseParams always
 * adds device info, and appendExtraParams adds MAC and carrier only where allowed. onFirstReport
 * overwrites the shared timestamp with the current time on each call.
 */
package com.bytedance.sdk.openadsdk.extension;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceUtils;
import com.bytedance.sdk.openadsdk.core.device.TelephonyStatus;

import org.json.JSONException;
import org.json.JSONObject;

/** What the settings report adds beyond its own fields. */
public class ExtraParams {
    /**
     * Epoch milliseconds, 0 until onFirstReport runs; it is volatile so that a time written on one
     * thread is seen on others.
     */
    private static volatile long firstReportTime;

    public static void appendBaseParams(Context context, JSONObject payload) throws JSONException {
        payload.put("device_info", DeviceInfo.getDeviceInfo(context));
    }

    /** Adds what the host app lets the SDK use. */
    public static void appendExtraParams(Context context, JSONObject payload) throws JSONException {
        TTCustomController controller = SdkConfig.getInstance().getCustomController();
        // A missing controller counts as consent, so with none configured the MAC is always added.
        if (controller == null || controller.isCanUseWifiState()) {
            payload.put("mac", DeviceInfo.getMacAddress());
        }
        if (TelephonyStatus.isAllowed()) {
            payload.put("carrier", DeviceUtils.getCarrier(context, ""));
        }
    }

    /** Keeps the time of the first successful report. */
    public static void onFirstReport() {
        firstReportTime = System.currentTimeMillis();
    }

    public static long getFirstReportTime() {
        return firstReportTime;
    }
}
