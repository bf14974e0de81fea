/*
 * All three checks default to true, so only an override returning false denies anything;
 * TelephonyStatus.isAllowed reads the phone-state one.
 */
package com.bytedance.sdk.openadsdk;

/** What the host app lets the SDK use; the host hands in a subclass that overrides what it forbids. */
public abstract class TTCustomController {
    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }
}
