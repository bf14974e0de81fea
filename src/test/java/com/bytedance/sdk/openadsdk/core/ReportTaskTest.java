/*
 * Drives ReportTask against a local SettingsServer. A report stores the returned settings and
 * changes the config version, while failed reports keep the old settings and reset the last-report
 * time. A gate allows one report per ten minutes, and an empty device id stops reporting. Every
 * test starts with a fresh server, that time zeroed and {"old":1} stored.
 */
package com.bytedance.sdk.openadsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.launch.ReportTask;
import com.bytedance.sdk.openadsdk.extension.ExtraParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settingsserver.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class ReportTaskTest {
    private SettingsServer server;
    private ReportSink sink;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and baseUrl points the SDK's reports at it.
        server = new SettingsServer(0);
        GlobalSettings.baseUrl = server.baseUrl();
        // The last-report time outlives each test, so it is zeroed here to reopen the gate.
        ReportTask.getLastReportTime().set(0L);
        sink = ReportSink.getInstance(RuntimeEnvironment.getApplication());
        sink.put(ReportSink.KEY_SETTINGS, "{\"old\":1}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String storedSettings() {
        return sink.getString(ReportSink.KEY_SETTINGS, null);
    }

    @Test
    public void reportStoresTheSettingsItGetsBack() throws Exception {
        server.settings = "{\"enabled\":1}";
        long version = GlobalConfig.getInstance().getConfigVersion();
        SdkContext.init(RuntimeEnvironment.getApplication());
        // Polls until the config version changes, since init reports in the background.
        TestWait.until(() -> GlobalConfig.getInstance().getConfigVersion() != version);
        assertEquals("{\"enabled\":1}", storedSettings());
        assertEquals(sink.getLong(ReportSink.KEY_SETTINGS_TIME, 0L), GlobalConfig.getInstance().getConfigVersion());
        long firstReport = ExtraParams.getFirstReportTime();
        assertTrue(firstReport > 0);

        server.settings = "{\"enabled\":2}";
        sink.onFetchFailed();
        ReportTask.getInstance(null).report();
        TestWait.until(() -> "{\"enabled\":2}".equals(storedSettings()));
        assertEquals(firstReport, ExtraParams.getFirstReportTime());
    }

    @Test
    public void failedReportKeepsTheSettingsAndOpensTheGate() throws Exception {
        server.status = 500;
        SdkContext.init(RuntimeEnvironment.getApplication());
        // A 500 reaches the server yet counts as a failure: the time goes back to 0, so another
        // report may go at once.
        TestWait.until(() -> server.reports.size() == 1 && ReportTask.getLastReportTime().get() == 0L);

        server.status = 200;
        server.settings = "not json";
        ReportTask.getInstance(null).report();
        TestWait.until(() -> server.reports.size() == 2 && ReportTask.getLastReportTime().get() == 0L);

        server.stop();
        ReportTask.getInstance(null).report();
        // Read just after report(), the time is already set, so the gate closes before the request
        // runs; the failed connection then reopens it.
        assertNotEquals(0L, ReportTask.getLastReportTime().get());
        TestWait.until(() -> ReportTask.getLastReportTime().get() == 0L);
        assertEquals("{\"old\":1}", storedSettings());
    }

    @Test
    public void reportsAtMostOnceInTenMinutes() throws Exception {
        SdkContext.init(RuntimeEnvironment.getApplication());
        TestWait.until(() -> server.reports.size() == 1);
        long reportTime = ReportTask.getLastReportTime().get();
        // Inside the ten minutes, report() neither moves the time nor sends anything within 300
        // ms.
        ReportTask.getInstance(null).report();
        assertEquals(reportTime, ReportTask.getLastReportTime().get());
        Thread.sleep(300);
        assertEquals(1, server.reports.size());
    }

    @Test
    public void noReportWithoutADeviceId() throws Exception {
        sink.put(DeviceIdManager.KEY_DEVICE_ID, "");
        SdkContext.init(RuntimeEnvironment.getApplication());
        Thread.sleep(300);
        assertEquals(0L, ReportTask.getLastReportTime().get());
        assertEquals(0, server.reports.size());
        // Overwrites the empty id with null so that later tests in this process don't start with
        // it.
        sink.put(DeviceIdManager.KEY_DEVICE_ID, (String) null);
    }
}
