/*
 * Offers one shared instance, created at class load, whose notifyUpdated only tells GlobalConfig
 * to reload.
 */
package com.bytedance.sdk.openadsdk.core.update;

import com.bytedance.sdk.openadsdk.core.GlobalConfig;

/** Tells the SDK that new settings were stored. */
public class UpdateNotifier {
    private static final UpdateNotifier instance = new UpdateNotifier();

    public static UpdateNotifier getInstance() {
        return instance;
    }

    public void notifyUpdated() {
        GlobalConfig.getInstance().reload();
    }
}
