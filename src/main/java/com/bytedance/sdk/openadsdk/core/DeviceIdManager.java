/*
 * Hands out one random UUID per install as the device id. It is kept under device_id in the SDK's
 * preferences store, so later calls and restarts return the same value.
 */
package com.bytedance.sdk.openadsdk.core;

import java.util.UUID;

public class DeviceIdManager {
    public static final String KEY_DEVICE_ID = "device_id";
    private static final DeviceIdManager instance = new DeviceIdManager();

    public static DeviceIdManager getInstance() {
        return instance;
    }

    /** Made once per install and kept in the SDK's store; a blank stored id stays blank. */
    public synchronized String getDeviceId() {
        // synchronized keeps two threads that call at once from each making and storing a
        // different id.
        ReportSink settings = SdkContext.getSettings();
        String id = settings.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            settings.put(KEY_DEVICE_ID, id);
        }
        return id;
    }
}
