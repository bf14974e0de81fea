/*
 * Wraps one private SharedPreferences file as the SDK's key-value store. It has typed puts that
 * write with apply, getters that fall back to a default for missing or mistyped values, and hooks
 * for a settings fetch. onFetchSucceeded stores the settings JSON with its arrival time, which
 * GlobalConfig.reload reads back. The failure hooks reset ReportTask's timer and notify the app's
 * other processes.
 */
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.core.launch.ReportTask;
import com.bytedance.sdk.openadsdk.core.process.ProcessHelper;

import org.json.JSONObject;

/** The SDK's store and settings: one preferences file. */
public class ReportSink {
    public static final String PREFS_NAME = "sdk_settings";
    /** The settings the last report fetched, as JSON. */
    public static final String KEY_SETTINGS = "settings";
    /** When those settings came, in milliseconds. */
    public static final String KEY_SETTINGS_TIME = "settings_time";
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile ReportSink instance;
    private final SharedPreferences prefs;

    private ReportSink(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ReportSink getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportSink.class) {
                if (instance == null) {
                    // Keeping the application context means the singleton never holds on to an
                    // Activity. The first caller's context decides the store, and later contexts
                    // are ignored.
                    instance = new ReportSink(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void put(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after the put already sees the new value.
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** The text under the key; the default when there is none, or a value of another type. */
    public String getString(String key, String defaultValue) {
        try {
            // SharedPreferences throws ClassCastException when the key holds another type, for
            // example a long put under the same key; that case returns the default.
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /** The number under the key; the default when there is none, or a value of another type. */
    public long getLong(String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public void onFetchSucceeded(JSONObject settings) {
        // One editor carries both keys, so the settings and their time are applied together.
        prefs.edit().putString(KEY_SETTINGS, settings.toString())
                .putLong(KEY_SETTINGS_TIME, System.currentTimeMillis()).apply();
    }

    /** Lets the next report go at once. */
    public void onFetchFailed() {
        ReportTask.getLastReportTime().set(0L);
    }

    /** Tells the app's other processes that the fetch failed. */
    public void notifyFetchFailed() {
        // A single-process app has no other process to tell, so nothing is sent.
        if (ProcessHelper.isMultiProcess()) {
            ReportTask.broadcastRefresh();
        }
    }
}
