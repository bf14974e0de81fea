/*
 * Lazily starts one named HandlerThread and returns a Handler on its looper to every caller.
 */
package com.bytedance.sdk.openadsdk.core;

import android.os.Handler;
import android.os.HandlerThread;

/** A handler on one background thread of the SDK's. */
public class HandlerProvider {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("sdk-handler");
            // start must come first, because getLooper returns null for a thread that has not
            // started.
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
