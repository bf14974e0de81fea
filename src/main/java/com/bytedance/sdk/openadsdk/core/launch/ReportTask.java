/*
 * Fetches remote SDK settings by posting a description of the device and passing the reply to a
 * ReportSink, with at most one scheduled run per ten minutes. report() checks the device ID and
 * the shared lastReportTime, then hands this task to TaskExecutor. run() builds the payload with
 * buildDeviceInfo and sends it. On success it unwraps an encoded payload, applies a signed switch
 * status through verifySwitch and SdkSwitch, and notifies listeners. In multi-process mode the
 * last report time and a refresh signal pass between processes as permission-protected broadcasts,
 * which StatusReceiver handles.
 */
package com.bytedance.sdk.openadsdk.core.launch;

import common.DigestUtils;
import common.Logger;
import common.NetworkUtils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest;
import com.bykv.vk.component.ttvideo.mediakit.medialoader.AVMDLDataLoaderConfigure;
import com.bytedance.JProtect;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.component.utils.ReportCodec;
import com.bytedance.sdk.openadsdk.core.DeviceIdManager;
import com.bytedance.sdk.openadsdk.core.GlobalConfig;
import com.bytedance.sdk.openadsdk.core.HandlerProvider;
import com.bytedance.sdk.openadsdk.core.ReportSink;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.device.AppInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.HardwareInfo;
import com.bytedance.sdk.openadsdk.core.info.ChannelInfo;
import com.bytedance.sdk.openadsdk.core.network.NetworkManager;
import com.bytedance.sdk.openadsdk.core.process.ProcessHelper;
import com.bytedance.sdk.openadsdk.core.security.digest.Hashing;
import com.bytedance.sdk.openadsdk.core.update.UpdateNotifier;
import com.bytedance.sdk.openadsdk.extension.ExtraParams;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

import response.Response;
import callback.ResponseListener;
import request.Request;
import request.RequestBuilder;
import strings.ParamStrings;
import strings.PathStrings;
import strings.ReportStrings;
import strings.RequestStrings;
import strings.TaskStrings;
import tasks.BaseTask;
import tasks.TaskExecutor;

public class ReportTask extends BaseTask
{
    @SuppressLint({"StaticFieldLeak"})
    private static volatile ReportTask instance;
    /**
     * Epoch milliseconds of the last scheduled report, shared by report() and StatusReceiver; it
     * starts at 0, so the first call passes the ten-minute check.
     */
    private static final AtomicLong lastReportTime = new AtomicLong(0L);
    /**
     * Receives fetch results; it falls back to SdkContext.getSettings() when the sink given to
     * getInstance is null.
     */
    private final ReportSink config;
    private final Context context;
    /**
     * When true, the request body goes through ReportCodec.encode before sending; nothing in this
     * file changes it.
     */
    private static boolean encodeEnabled = true;
    /**
     * Set once a fetch succeeds, so later successes skip ExtraParams.onFirstReport; isReported and
     * isSent both read it.
     */
    private static volatile boolean reported = false;

    private ReportTask(ReportSink configObject)
    {
        super(TaskStrings.decode(""));
        config = null == configObject ? SdkContext.getSettings() : configObject;
        context = SdkContext.getContext();
        // The receiver is registered only in multi-process mode; a failed registration is ignored
        // and leaves this process out of sync with the others.
        if (ProcessHelper.isMultiProcess())
        {
            try
            {
                IntentFilter filter = new IntentFilter(TaskStrings.decode(""));
                // Only senders holding the broadcast permission reach this receiver, and onReceive
                // runs on the thread of the handler from HandlerProvider.
                context.registerReceiver(new StatusReceiver(), filter, AppInfo.getBroadcastPermission(), HandlerProvider.getHandler());
            }
            catch (Throwable throwable)
            {
            }
        }
    }

    // Keeps the report state in sync with the other processes of the app.
    public class StatusReceiver extends BroadcastReceiver
    {
        private StatusReceiver()
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null)
            {
                return;
            }
            Logger.info(AVMDLRequest.AVMDLRequest1630067203757dc(""), ReportStrings.decode(""));
            // A missing type extra yields -1, which matches neither branch, so the intent is
            // ignored.
            int type = intent.getIntExtra(ReportStrings.decode(""), -1);
            if (type == 1)
            {
                // Type 1 carries another process's report time; missing or non-positive values are
                // dropped, so this path never resets the throttle to zero.
                long time = intent.getLongExtra(ReportStrings.decode(""), -1L);
                if (time > 0)
                {
                    ReportTask.getLastReportTime().set(time);
                }
            }
            else if (type == 2)
            {
                try
                {
                    // Type 2 tells the outer task's sink that a fetch failed; the receiver is an
                    // inner class, so it uses the outer config, and errors are swallowed.
                    if (config != null)
                    {
                        config.onFetchFailed();
                    }
                }
                catch (Throwable t)
                {
                }
            }
        }
    }

    /**
     * The sink only takes effect on the call that creates the instance; later arguments are
     * ignored.
     */
    public static ReportTask getInstance(ReportSink sink)
    {
        if (instance == null)
        {
            synchronized (ReportTask.class)
            {
                if (instance == null)
                {
                    instance = new ReportTask(sink);
                }
            }
        }
        return instance;
    }

    private JSONObject encode(JSONObject object)
    {
        return encodeEnabled ? ReportCodec.encode(object) : object;
    }

    /**
     * Tells the app's other processes when a report was scheduled, so their throttles match. It is
     * skipped for non-positive times or when there is no SDK context, and send errors are ignored.
     */
    public static void broadcastTime(long time)
    {
        if (time <= 0)
        {
            return;
        }
        if (SdkContext.getContext() == null)
        {
            return;
        }
        try
        {
            final Intent intent = new Intent();
            // Limiting the intent to the app's own package keeps the broadcast inside the app.
            intent.setPackage(AppInfo.getPackageName());
            intent.setAction(ReportStrings.decode(""));
            intent.putExtra(ReportStrings.decode(""), 1);
            intent.putExtra(ReportStrings.decode(""), time);
            SdkContext.getContext().sendBroadcast(intent, AppInfo.getBroadcastPermission());
        }
        catch (Throwable t)
        {
        }
    }

    /**
     * Runs one fetch on the executor thread; the request is enqueued asynchronously, so this
     * method returns before any callback runs.
     */
    @Override
    public void run()
    {
        // Without a network, the sink is told at once that the fetch failed, and no request is
        // made.
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            try
            {
                config.onFetchFailed();
            }
            catch (Throwable t)
            {
            }
            return;
        }
        // A missing device ID ends the run silently, with no failure callback; the payload and its
        // hash both use the ID.
        if (lacksDeviceId())
        {
            return;
        }
        JSONObject info = buildDeviceInfo();
        final RequestBuilder builder = NetworkManager.getInstance().getClient().newRequestBuilder();
        builder.url = AppInfo.buildUrl(RequestStrings.decode(""));
        String signKey = RequestStrings.decode("");
        builder.headers.put(signKey, AppInfo.getHeaderValue());
        // The JSON body is encoded unless encodeEnabled is false.
        builder.setBody(encode(info).toString());
        builder.enqueue(new ResponseListener()
        {
            @Override
            public void onFailure(Request request, IOException exception)
            {
                // A transport error reports failure to both the sink and the global settings; an
                // exception from either is ignored.
                try
                {
                    config.onFetchFailed();
                    SdkContext.getSettings().notifyFetchFailed();
                }
                catch (Throwable t)
                {
                }
            }

            @Override
            public void onResponse(Request request, Response response)
            {
                // Success needs a response marked successful whose non-empty body parses as JSON;
                // every other case falls through to the failure calls at the end.
                if (null != response && response.successful && !TextUtils.isEmpty(response.body))
                {
                    JSONObject json = null;
                    try
                    {
                        json = new JSONObject(response.body);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    if (json != null)
                    {
                        String decompressed = null;
                        // Type 3 carries the real payload in an encoded field
                        if (json.optInt(ReportStrings.decode(""), -1) == 3)
                        {
                            String data = json.optString(ReportStrings.decode(""));
                            // If decoding yields nothing or invalid JSON, json stays the outer
                            // object and is still delivered as the result.
                            decompressed = ReportCodec.decode(data);
                            if (!TextUtils.isEmpty(decompressed))
                            {
                                try
                                {
                                    json = new JSONObject(decompressed);
                                }
                                catch (Throwable e)
                                {
                                    Logger.error(ReportStrings.decode(""), ReportStrings.decode(""), e);
                                }
                            }
                        }
                        try
                        {
                            // decompressed is null unless the response type is 3, so only a
                            // decoded payload can carry a signed status; any other response resets
                            // the switch to enabled.
                            verifySwitch(decompressed, response.headers);
                        }
                        catch (Throwable t)
                        {
                        }
                        try
                        {
                            // If onFetchSucceeded throws, the first-report hook is skipped for
                            // this response, but the update notification below still runs.
                            config.onFetchSucceeded(json);
                            // Only the first successful fetch triggers the hook
                            if (!isSent())
                            {
                                setReported(true);
                                ExtraParams.onFirstReport();
                            }
                        }
                        catch (Throwable t2)
                        {
                        }
                        UpdateNotifier.getInstance().notifyUpdated();
                        if (ProcessHelper.isMultiProcess())
                        {
                            // Other processes get the type-2 broadcast from broadcastRefresh.
                            broadcastRefresh();
                        }
                        // Returning here keeps the success path out of the failure calls below.
                        return;
                    }
                }
                try
                {
                    config.onFetchFailed();
                    SdkContext.getSettings().notifyFetchFailed();
                }
                catch (Throwable t3)
                {
                }
            }
        });
    }

    // Applies the switch status from the response headers only when their signature matches the payload.
    private void verifySwitch(String data, Map<String, String> headers)
    {
        // Defaults to enabled, so an empty payload, missing headers, a parse error or a signature
        // mismatch all turn the switch back on.
        int status = SdkSwitch.ENABLED;
        try
        {
            final String statusKey = com.bykv.vk.openvk.preload.a.f_2.f1630067203800dc("");
            final String timeKey = com.bykv.vk.openvk.preload.a.f_2.f1630067203800dc("");
            final String signatureKey = com.bykv.vk.openvk.preload.a.f_2.f1630067203800dc("");
            if (!TextUtils.isEmpty(data) && headers != null)
            {
                // parseInt and parseLong throw on a missing or non-numeric header, and the catch
                // turns that into the enabled default.
                int newStatus = Integer.parseInt(headers.get(statusKey));
                long time = Long.parseLong(headers.get(timeKey));
                String signature = headers.get(signatureKey);
                StringBuilder builder = new StringBuilder();
                builder.append(data);
                builder.append(newStatus);
                builder.append(time);
                // The signature is a hex digest of payload, status and time joined with no
                // separators; for example payload {"a":1}, status 2 and time 500 are hashed as
                // {"a":1}2500, and the header must match ignoring case.
                String expectedSig = Hashing.hexDigest(builder.toString());
                if (expectedSig != null && expectedSig.equalsIgnoreCase(signature))
                {
                    status = newStatus;
                }
            }
        }
        catch (Throwable t)
        {
        }
        // Reached in every case, so each successful response sets the switch.
        SdkSwitch.setStatus(status);
    }

    /**
     * Returns its argument, so a caller can set the flag and test it in one expression.
     */
    public static boolean setReported(boolean flag)
    {
        reported = flag;
        return flag;
    }

    // Removes an old shared preferences file left in the app's data directory.
    public static void clearLegacyData()
    {
        try
        {
            Context ctx = SdkContext.getContext();
            String spDirName = PathStrings.decode("");
            String spFileName = PathStrings.decode("");
            // From Android N the data directory is available directly; older versions reach it as
            // the grandparent of a database file path, which lives in the databases folder of the
            // data directory.
            int sdkInt = Build.VERSION.SDK_INT;
            File spDir;
            if (sdkInt >= Build.VERSION_CODES.N)
            {
                spDir = new File(ctx.getDataDir(), spDirName);
            }
            else
            {
                File legacyDbPath = ctx.getDatabasePath(PathStrings.decode(""));
                spDir = new File(legacyDbPath.getParentFile().getParentFile(), spDirName);
            }
            File spFile = new File(spDir, spFileName);
            if (!spFile.exists())
            {
                return;
            }
            // Only a regular file is removed; a directory of the same name is left alone.
            if (spFile.isFile())
            {
                String name = spFile.getName();
                String extension = PathStrings.decode("");
                // Stripping the extension gives the preferences name that getSharedPreferences and
                // deleteSharedPreferences expect.
                String spName = name.replace(extension, "");
                if (sdkInt >= Build.VERSION_CODES.N)
                {
                    ctx.deleteSharedPreferences(spName);
                }
                else
                {
                    // Before N there is no deleteSharedPreferences, so the cached preferences are
                    // cleared and the file is deleted by hand.
                    ctx.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().clear().apply();
                    FileUtils.delete(spFile);
                }
            }
        }
        catch (Throwable t)
        {
        }
    }

    /**
     * Sends a type-2 intent to the app's own processes, with a permission built from the package
     * name plus a decoded suffix; errors are ignored.
     */
    public static void broadcastRefresh()
    {
        if (SdkContext.getContext() == null)
        {
            return;
        }
        try
        {
            final Intent intent = new Intent();
            intent.setPackage(AppInfo.getPackageName());
            intent.setAction(AVMDLDataLoaderConfigure.AVMDLDataLoaderConfigure1630067203764dc(""));
            intent.putExtra(AVMDLDataLoaderConfigure.AVMDLDataLoaderConfigure1630067203764dc(""), 2);
            SdkContext.getContext().sendBroadcast(intent, AppInfo.getPackageName() + AVMDLDataLoaderConfigure.AVMDLDataLoaderConfigure1630067203764dc(""));
        }
        catch (Throwable t)
        {
        }
    }

    public static boolean isReported()
    {
        return reported;
    }

    /**
     * Returns the counter itself, so StatusReceiver can update it in place.
     */
    public static AtomicLong getLastReportTime()
    {
        return lastReportTime;
    }

    /**
     * Reads the same flag as isReported; run() uses this one to decide whether the first-report
     * hook fires.
     */
    public static boolean isSent()
    {
        return reported;
    }

    /**
     * Checked both when scheduling in report() and again when the task runs.
     */
    private boolean lacksDeviceId()
    {
        return TextUtils.isEmpty(DeviceIdManager.getInstance().getDeviceId());
    }

    @JProtect
    @Keep
    @NonNull
    private JSONObject buildDeviceInfo()
    {
        // Never returns null: an exception from any put or helper stops the filling, and the
        // partly built object is sent as it is.
        JSONObject payload = new JSONObject();
        try
        {
            payload.put(ReportStrings.decode(""), DeviceInfo.getIpAddress(true));
            payload.put(ReportStrings.decode(""), HardwareInfo.getDescriptor());
            payload.put(ReportStrings.decode(""), Build.MODEL);
            payload.put(ReportStrings.decode(""), NetworkUtils.getNetworkType(context));
            payload.put(ReportStrings.decode(""), 1);
            payload.put(ReportStrings.decode(""), 0);
            payload.put(ReportStrings.decode(""), Build.VERSION.SDK_INT);
            payload.put(ReportStrings.decode(""), String.valueOf(Build.VERSION.RELEASE));
            payload.put(ReportStrings.decode(""), SdkInfo.sdkVersion);
            payload.put(ReportStrings.decode(""), ReportStrings.decode(""));
            payload.put(ReportStrings.decode(""), SdkInfo.getSdkVersionCode());
            payload.put(ReportStrings.decode(""), ChannelInfo.getChannel());
            payload.put(ReportStrings.decode(""), AppInfo.getPackageName());
            payload.put(ReportStrings.decode(""), AppInfo.isApp() ? 1 : 2);
            payload.put(ReportStrings.decode(""), AppInfo.getAppVersion());
            payload.put(ReportStrings.decode(""), Build.MANUFACTURER);
            payload.put(ReportStrings.decode(""), DeviceIdManager.getInstance().getDeviceId());
            // In seconds, not milliseconds; the same value goes into the hash below.
            long timestamp = System.currentTimeMillis() / 1000;
            payload.put(ReportStrings.decode(""), timestamp);
            String did = DeviceIdManager.getInstance().getDeviceId();
            // The hash input joins device ID, timestamp and SDK version; for example ID abc, time
            // 12345 and version 1.0 give abc123451.0. A null ID makes the input empty.
            String baseString = did != null ? did.concat(String.valueOf(timestamp)).concat(SdkInfo.sdkVersion) : "";
            payload.put(ParamStrings.Decoder.decode(""), DigestUtils.hash(baseString));
            Logger.info(ParamStrings.Decoder.decode(""),
                  ParamStrings.Decoder.decode("") + AppInfo.getAppVersion() + ParamStrings.Decoder.decode("") + Build.MANUFACTURER);
            payload.put(ParamStrings.Decoder.decode(""), DeviceInfo.getLanguageTag());
            payload.put(ParamStrings.Decoder.decode(""), ParamStrings.Decoder.decode(""));
            payload.put(ParamStrings.Decoder.decode(""),
                        GlobalConfig.getInstance().getConfigVersion());
            // Extension parameters are added after all the built-in fields.
            ExtraParams.appendBaseParams(context, payload);
            ExtraParams.appendExtraParams(context, payload);
        }
        catch (Exception e)
        {
        }
        return payload;
    }

    // Schedules a report unless one was started less than ten minutes ago.
    public void report()
    {
        try
        {
            if (lacksDeviceId())
            {
                return;
            }
            long now = System.currentTimeMillis();
            // 600000 ms is ten minutes; for example, a last time of 1,000,000 and a current time
            // of 1,500,000 differ by 500,000, so the call returns.
            if (now - lastReportTime.get() < 600000L)
            {
                return;
            }
            // The time is recorded before the task runs, so a failed fetch still blocks new
            // reports for ten minutes.
            lastReportTime.set(now);
            if (ProcessHelper.isMultiProcess())
            {
                broadcastTime(now);
            }
            TaskExecutor.execute(this, 10);
        }
        catch (Throwable e)
        {
            // An error while scheduling is logged, not rethrown.
            Logger.error(AVMDLRequest.AVMDLRequest1630067203757dc(""),
                  AVMDLRequest.AVMDLRequest1630067203757dc(""), e);
        }
    }
}
