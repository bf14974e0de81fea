/*
 * Holds the SDK's version text and packs it into one int.
 */
package com.bytedance.sdk.openadsdk.core;

public class SdkInfo {
    public static final String sdkVersion = "1.0.0";

    /** The version as one number: major * 10000 + minor * 100 + patch. */
    public static int getSdkVersionCode() {
        String[] parts = sdkVersion.split("\\.");
        // "1.0.0" gives 1*10000+0*100+0 = 10000, and "2.3.14" would give 20314; a part above 99
        // carries into the next place.
        return Integer.parseInt(parts[0]) * 10000 + Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]);
    }
}
