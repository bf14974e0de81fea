/*
 * Builds a fresh JSON snapshot on each call, with the JVM's heap figures in bytes and the count of
 * live threads.
 */
package com.bytedance.sdk.openadsdk.core;

import org.json.JSONObject;

/** The process's figures: memory and threads. */
public class StatsCollector {
    private static final StatsCollector instance = new StatsCollector();

    public static StatsCollector getInstance() {
        return instance;
    }

    public JSONObject getSnapshot() {
        Runtime runtime = Runtime.getRuntime();
        JSONObject snapshot = new JSONObject();
        // A failing put leaves the snapshot with the keys added so far instead of throwing, and
        // statsReporter sends whatever it holds.
        try {
            snapshot.put("total_memory", runtime.totalMemory());
            snapshot.put("free_memory", runtime.freeMemory());
            snapshot.put("max_memory", runtime.maxMemory());
            snapshot.put("threads", Thread.activeCount());
        } catch (Exception ignored) {
        }
        return snapshot;
    }
}
