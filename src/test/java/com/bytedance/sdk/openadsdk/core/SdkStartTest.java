/*
 * Checks start-up and the on/off switch against a local SettingsServer. init starts four periodic
 * services and sends a settings report with device info, plus event and stats posts. Disabling
 * shuts the scheduler down and stops the services, and status 3 leaves the SDK off. Enabling
 * builds a new scheduler and restarts the services.
 */
package com.bytedance.sdk.openadsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.launch.ReportTask;
import com.bytedance.sdk.openadsdk.core.launch.SdkSwitch;

import java.util.concurrent.ScheduledExecutorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settingsserver.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private SettingsServer server;

    @Before
    public void setUp() throws Exception {
        server = new SettingsServer(0);
        GlobalSettings.baseUrl = server.baseUrl();
        ReportTask.getLastReportTime().set(0L);
        SdkContext.init(RuntimeEnvironment.getApplication());
        TestWait.until(() -> server.reports.size() == 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void assertServicesRunning(boolean running) {
        // The event, log and stats reporters and the monitor are all PeriodicWork, so one loop
        // checks all four.
        for (PeriodicWork work : new PeriodicWork[]{SdkContext.getEventReporter(), SdkContext.getLogReporter(),
                SdkContext.getStatsReporter(), SdkContext.getMonitor()}) {
            assertEquals(running, work.isRunning());
        }
    }

    @Test
    public void initStartsServicesAndTheFirstReportReachesTheServer() throws Exception {
        assertServicesRunning(true);
        assertTrue(server.reports.get(0).has("device_info"));
        // Posts are kept as "path body", so a path followed by " {" means a JSON object was posted
        // there.
        TestWait.until(() -> server.posts.stream().anyMatch(post -> post.startsWith(SdkContext.EVENT_PATH + " {"))
                && server.posts.stream().anyMatch(post -> post.startsWith(SdkContext.STATS_PATH + " {")));
    }

    @Test
    public void switchOffStopsEverythingAndOnStartsItAgain() throws Exception {
        ScheduledExecutorService scheduler = SdkContext.getTaskScheduler();
        SdkSwitch.setStatus(SdkSwitch.DISABLED);
        assertFalse(SdkSwitch.isEnabled());
        // The scheduler captured before disabling is the one that gets shut down.
        assertTrue(scheduler.isShutdown());
        assertServicesRunning(false);

        ReportTask.getLastReportTime().set(0L);
        ReportTask.getInstance(null).report();
        SdkSwitch.setStatus(3);
        assertFalse(SdkSwitch.isEnabled());
        Thread.sleep(300);
        // Only setUp's report is counted: with the SDK off, report() sends nothing even though the
        // gate was reopened.
        assertEquals(1, server.reports.size());

        SdkSwitch.setStatus(SdkSwitch.ENABLED);
        assertTrue(SdkSwitch.isEnabled());
        // A shut-down executor can't be restarted, so enabling must build a new one.
        assertNotSame(scheduler, SdkContext.getTaskScheduler());
        assertFalse(SdkContext.getTaskScheduler().isShutdown());
        assertServicesRunning(true);
    }
}
