/*
 * Packs three facts about the running environment into bit flags: the manifest's debuggable flag,
 * a connected debugger, and emulator markers in Build.
 */
package com.bytedance.sdk.openadsdk.core.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;

public class EnvironmentChecker {
    public static final int DEBUGGABLE = 1;
    public static final int DEBUGGER_ATTACHED = 2;
    public static final int EMULATOR = 4;

    /** The flags of what the app runs in: a debuggable app, an attached debugger, an emulator build. */
    public static int check(Context context) {
        // The flags combine by OR: a debuggable app on an emulator with no debugger attached gives
        // 1 | 4 = 5.
        int flags = 0;
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            flags |= DEBUGGABLE;
        }
        if (Debug.isDebuggerConnected()) {
            flags |= DEBUGGER_ATTACHED;
        }
        // String.valueOf turns a null fingerprint into text, so startsWith and contains cannot
        // throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        if (fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)) {
            flags |= EMULATOR;
        }
        return flags;
    }
}
