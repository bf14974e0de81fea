/*
 * Gives access to the host's controller and to a small time-limited cache in the SDK's store. Each
 * cached value sits under its key, and its write time sits under the key plus _time.
 */
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.TTCustomController;

public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();
    private static final String TIME_SUFFIX = "_time";

    public static SdkConfig getInstance() {
        return instance;
    }

    public TTCustomController getCustomController() {
        return GlobalSettings.customController;
    }

    /** The value put under the key, if it was put less than maxAgeMillis ago; else null. */
    public static String getCached(String key, long maxAgeMillis) {
        ReportSink sink = SdkContext.getSettings();
        // Example: a value put at 1,000 ms and read with maxAge 500 at 1,400 ms has age 400, below
        // 500, so it is returned. Read at 1,500 ms, the age equals maxAge and null comes back. A
        // key that was never put has time 0, so it reads as expired.
        if (System.currentTimeMillis() - sink.getLong(key + TIME_SUFFIX, 0L) >= maxAgeMillis) {
            return null;
        }
        return sink.getString(key, null);
    }

    public static void putCached(String key, String value) {
        SdkContext.getSettings().put(key, value);
        SdkContext.getSettings().put(key + TIME_SUFFIX, System.currentTimeMillis());
    }
}
