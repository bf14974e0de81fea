/*
 * Runs a Runnable repeatedly on SdkContext's shared scheduler with a fixed delay. start schedules
 * it, stop cancels it, and run wraps it so that one failing pass is only logged. The reporter
 * factory builds such work: it turns a body supplier's text into an asynchronous request to a path
 * under the host-set base address. start must come after SdkContext has made its scheduler.
 */
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.device.AppInfo;
import com.bytedance.sdk.openadsdk.core.network.NetworkManager;

import java.io.IOException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import callback.ResponseListener;
import common.Logger;
import request.Request;
import request.RequestBuilder;
import response.Response;

/** Work that runs on the SDK's task scheduler at once and then every period, until stopped. */
public class PeriodicWork implements Runnable {
    private final long periodMillis;
    private final Runnable work;
    /**
     * Guarded by this object's lock; null while stopped.
     */
    private ScheduledFuture<?> future;

    public PeriodicWork(long periodMillis, Runnable work) {
        this.periodMillis = periodMillis;
        this.work = work;
    }

    /** A reporter: posts what the body gives, when it gives something, to the settings server's path. */
    public static PeriodicWork reporter(final String path, long periodMillis, final Supplier<String> body) {
        return new PeriodicWork(periodMillis, () -> {
            String content = body.get();
            // A null body means there is nothing to send this round, and the schedule carries on.
            if (content == null) {
                return;
            }
            RequestBuilder builder = NetworkManager.getInstance().getClient().newRequestBuilder();
            builder.url = AppInfo.buildUrl(path);
            builder.setBody(content);
            // Responses are ignored and failures are only logged, with no retry before the next
            // period.
            builder.enqueue(new ResponseListener() {
                @Override
                public void onResponse(Request request, Response response) {
                }

                @Override
                public void onFailure(Request request, IOException exception) {
                    Logger.info("PeriodicWork", "post to " + path + " failed: " + exception);
                }
            });
        });
    }

    public synchronized void start() {
        // Cancelling any previous future first keeps at most one schedule alive, so calling start
        // twice never runs the work twice per period.
        stop();
        // With a fixed delay, each period counts from the end of one run to the start of the next;
        // the zero initial delay runs the work at once.
        future = SdkContext.getTaskScheduler().scheduleWithFixedDelay(this, 0L, periodMillis, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (future != null) {
            // false lets a run already in progress finish instead of interrupting it.
            future.cancel(false);
            future = null;
        }
    }

    public synchronized boolean isRunning() {
        // A future that was cancelled or has finished counts as not running, even while the field
        // still holds it.
        return future != null && !future.isDone();
    }

    @Override
    public void run() {
        try {
            work.run();
        } catch (Throwable t) {
            // a throw would end the schedule
            Logger.error("PeriodicWork", "periodic work failed", t);
        }
    }
}
