/*
 * Writes to android.util.Log. error also appends one line to a static list, which takeErrors
 * copies and empties under the same lock, so no line is lost or taken twice.
 */
package common;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** The SDK's log: error lines are also kept until the log reporter takes them. */
public class Logger {
    private static final List<String> errors = new ArrayList<>();

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
        synchronized (errors) {
            // For example, tag "Net", message "down" and no throwable give "Net: down".
            errors.add(tag + ": " + message + (throwable == null ? "" : ": " + throwable));
        }
    }

    /** The error lines kept since the last call. */
    public static List<String> takeErrors() {
        synchronized (errors) {
            List<String> lines = new ArrayList<>(errors);
            errors.clear();
            return lines;
        }
    }
}
