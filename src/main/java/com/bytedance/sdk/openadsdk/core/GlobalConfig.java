/*
 * Caches the time the stored settings arrived, read lazily from ReportSink's settings_time and 0
 * when none was stored.
 */
package com.bytedance.sdk.openadsdk.core;

public class GlobalConfig {
    private static final GlobalConfig instance = new GlobalConfig();
    private volatile Long configVersion;

    public static GlobalConfig getInstance() {
        return instance;
    }

    /** When the stored settings came; read once, and again after {@link #reload()}. */
    public long getConfigVersion() {
        // ReportSink.onFetchSucceeded does not touch this cache, so the value stays old until
        // reload is called.
        if (configVersion == null) {
            reload();
        }
        return configVersion;
    }

    public void reload() {
        configVersion = SdkContext.getSettings().getLong(ReportSink.KEY_SETTINGS_TIME, 0L);
    }
}
