/*
 * Holds the SDK's process-wide state and starts its background work. init keeps the application
 * context and the preferences store. When SdkSwitch allows, startServices then makes a two-thread
 * scheduler and starts the usage, error-log and stats reporters. It also starts a monitor that
 * registers receivers and caches device info every three minutes, then asks ReportTask for a
 * settings report. The PeriodicWork objects are built once with the class and only fetch the
 * scheduler when they start.
 */
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.launch.ReportTask;
import com.bytedance.sdk.openadsdk.core.launch.SdkSwitch;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import common.Logger;

/** The SDK's start and holder: the host app calls {@link #init(Context)} once. */
public class SdkContext {
    public static final String EVENT_PATH = "/event";
    public static final String LOG_PATH = "/log";
    public static final String STATS_PATH = "/stats";
    private static volatile Context context;
    private static volatile ReportSink settings;
    private static volatile ScheduledExecutorService taskScheduler;
    /**
     * The body is never null, so every five-minute period sends the usage snapshot to /event.
     */
    private static final PeriodicWork eventReporter = PeriodicWork.reporter(EVENT_PATH, TimeUnit.MINUTES.toMillis(5),
            () -> UsageTracker.getInstance().getSnapshot().toString());
    private static final PeriodicWork logReporter = PeriodicWork.reporter(LOG_PATH, TimeUnit.MINUTES.toMillis(1), () -> {
        // An empty error list yields null, so a minute with no errors posts nothing.
        List<String> errors = Logger.takeErrors();
        return errors.isEmpty() ? null : new JSONArray(errors).toString();
    });
    private static final PeriodicWork statsReporter = PeriodicWork.reporter(STATS_PATH, TimeUnit.MINUTES.toMillis(5),
            () -> StatsCollector.getInstance().getSnapshot().toString());
    private static final PeriodicWork monitor = new PeriodicWork(TimeUnit.MINUTES.toMillis(3), () -> {
        // Reads the context field at each run, so it relies on init having set it before
        // startServices.
        DeviceInfo.registerScreenReceiver(context);
        DeviceInfo.registerPackageReceiver(context);
        DeviceInfo.cacheDeviceInfo();
    });

    public static void init(Context appContext) {
        // The context and store must be set before startServices, since the monitor and reporters
        // read them.
        context = appContext.getApplicationContext();
        settings = ReportSink.getInstance(context);
        if (SdkSwitch.isEnabled()) {
            startServices();
        }
    }

    /** Starts the reporters and the monitor on a new task scheduler, and asks for a settings report. */
    public static synchronized void startServices() {
        // A second call shuts the old scheduler down, and each start below cancels its previous
        // future, so no work runs twice.
        if (taskScheduler != null) {
            taskScheduler.shutdown();
        }
        // Must be assigned before the starts below, which schedule on whatever getTaskScheduler
        // returns.
        taskScheduler = Executors.newScheduledThreadPool(2);
        eventReporter.start();
        logReporter.start();
        statsReporter.start();
        monitor.start();
        ReportTask.getInstance(null).report();
    }

    public static Context getContext() {
        return context;
    }

    public static ReportSink getSettings() {
        return settings;
    }

    public static ScheduledExecutorService getTaskScheduler() {
        return taskScheduler;
    }

    public static PeriodicWork getEventReporter() {
        return eventReporter;
    }

    public static PeriodicWork getLogReporter() {
        return logReporter;
    }

    public static PeriodicWork getStatsReporter() {
        return statsReporter;
    }

    public static PeriodicWork getMonitor() {
        return monitor;
    }
}
