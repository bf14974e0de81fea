/*
 * Reports two times in milliseconds: when this class was first used, and the first successful
 * report time that ExtraParams keeps.
 */
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.extension.ExtraParams;

import org.json.JSONObject;

/** Since when the SDK runs, and when its first report succeeded. */
public class UsageTracker {
    private static final UsageTracker instance = new UsageTracker();
    /**
     * Set when the class initializes, which happens on the first use of UsageTracker rather than
     * at SdkContext.init.
     */
    private final long startTime = System.currentTimeMillis();

    public static UsageTracker getInstance() {
        return instance;
    }

    public JSONObject getSnapshot() {
        JSONObject snapshot = new JSONObject();
        try {
            snapshot.put("start_time", startTime);
            snapshot.put("first_report_time", ExtraParams.getFirstReportTime());
        } catch (Exception ignored) {
        }
        return snapshot;
    }
}
