/*
 * Holds a process-wide on/off switch for SDK services and acts on each change. Switching on starts
 * services through SdkContext; switching off stops the reporters, the task scheduler and the
 * monitor.
 */
package com.bytedance.sdk.openadsdk.core.launch;

import android.util.Log;

import com.bytedance.sdk.openadsdk.core.SdkContext;

import java.util.concurrent.atomic.AtomicInteger;

public class SdkSwitch {

    /**
     * Starts enabled; in this file only setStatus changes it.
     */
    private static AtomicInteger status = new AtomicInteger(SdkSwitch.ENABLED);
    public static final int DISABLED = 2;
    public static final int ENABLED = 1;

    public static boolean isEnabled() {
        return status.get() == ENABLED;
    }

    /**
     * Synchronized, so two callers cannot both see the same change and run the start or stop
     * actions twice.
     */
    public static synchronized void setStatus(int newStatus) {
        // Values other than ENABLED and DISABLED are ignored and leave the current state as it is.
        if (newStatus != ENABLED && newStatus != DISABLED) return;

        boolean changed = false;
        try {
            if (status.get() == newStatus) {
                changed = false;
            } else {
                status.set(newStatus);
                changed = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Start or stop actions run only on a real change, so repeating the same status does
        // nothing.
        if (changed) {
            Log.e("SdkSwitch", "switch status changed: " + isEnabled());
            if (isEnabled()) {
                SdkContext.startServices();
            } else {
                // Each group is stopped in its own try, so one failure does not leave the others
                // running.
                try {
                    if (SdkContext.getEventReporter() != null) {
                        SdkContext.getEventReporter().stop();
                    }
                    if (SdkContext.getLogReporter() != null) {
                        SdkContext.getLogReporter().stop();
                    }
                    if (SdkContext.getStatsReporter() != null) {
                       SdkContext.getStatsReporter().stop();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    if (SdkContext.getTaskScheduler() != null) {
                        SdkContext.getTaskScheduler().shutdown();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    if (SdkContext.getMonitor() != null) {
                        SdkContext.getMonitor().stop();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
