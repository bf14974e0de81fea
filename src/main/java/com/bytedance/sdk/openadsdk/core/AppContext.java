/*
 * Returns the application context that SdkContext.init stored; null until init runs.
 */
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

/** Another name of {@link SdkContext#getContext()}. */
public class AppContext {
    public static Context get() {
        return SdkContext.getContext();
    }
}
