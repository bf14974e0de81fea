/*
 * Plays a host app start under Robolectric and prints the outcomes instead of asserting. It sets
 * up a SettingsServer answering {"splash_enabled":1} and a controller denying location, then runs
 * SDK init and waits for stored settings. Last it turns the switch off and on and uses the
 * PrefsUtil and ToastUtil helpers.
 */
package example;

import android.app.Application;

import app.util.PrefsUtil;
import app.util.ToastUtil;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.core.GlobalSettings;
import com.bytedance.sdk.openadsdk.core.ReportSink;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.launch.SdkSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import settingsserver.SettingsServer;

/** Plays the host app under Robolectric: mvn -B -ntp test -Dtest=HostAppExample */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsServer server = new SettingsServer(0);
        server.settings = "{\"splash_enabled\":1}";
        GlobalSettings.baseUrl = server.baseUrl();
        // Only isCanUseLocation is overridden; every other permission keeps TTCustomController's
        // default.
        GlobalSettings.customController = new TTCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }
        };
        SdkContext.init(app);
        System.out.println("device info: " + DeviceInfo.getDeviceInfo(app));

        ReportSink settings = SdkContext.getSettings();
        // Up to 200 polls of 50 ms, about ten seconds, then it moves on either way; the prints
        // show whether settings arrived.
        for (int i = 0; i < 200 && settings.getString(ReportSink.KEY_SETTINGS, null) == null; i++) {
            Thread.sleep(50);
        }
        System.out.println("report received by the server: " + server.reports.size());
        System.out.println("settings stored: " + settings.getString(ReportSink.KEY_SETTINGS, null));

        SdkSwitch.setStatus(SdkSwitch.DISABLED);
        // Disabling shuts down the task scheduler, which this line prints; enabling then restarts
        // the event reporter.
        System.out.println("SDK on: " + SdkSwitch.isEnabled() + ", scheduler shut down: " + SdkContext.getTaskScheduler().isShutdown());
        SdkSwitch.setStatus(SdkSwitch.ENABLED);
        System.out.println("SDK on: " + SdkSwitch.isEnabled() + ", event reporter running: " + SdkContext.getEventReporter().isRunning());

        PrefsUtil.writeBoolean(app, "first_run", false);
        // Prints false, since the default true applies only when the key is missing.
        System.out.println("first_run: " + PrefsUtil.readBoolean(app, "first_run", true));
        ToastUtil.showLongToast(app, "Welcome");
        // ShadowToast records the toasts shown, so the text can be printed without a screen.
        System.out.println("toast shown: " + ShadowToast.getTextOfLatestToast());
        server.stop();
    }
}
