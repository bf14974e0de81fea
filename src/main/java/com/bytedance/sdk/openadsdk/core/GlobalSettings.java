/*
 * Two static values the host fills in; volatile, so the SDK's background threads see them once
 * they are written.
 */
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.TTCustomController;

/** What the host app sets before {@link SdkContext#init}. */
public class GlobalSettings {
    /**
     * Null means no restriction: TelephonyStatus.isAllowed then allows phone-state reads.
     */
    public static volatile TTCustomController customController;
    /** The settings server's base address, such as http://host:port; report paths are appended to it. */
    public static volatile String baseUrl;
}
