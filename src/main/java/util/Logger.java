/*
 * log forwards to common.Logger.info and logError to common.Logger.error without a throwable, so
 * error lines are buffered too.
 */
package util;

/** Another name of {@link common.Logger}. */
public class Logger {
    public static void log(String tag, String message) {
        common.Logger.info(tag, message);
    }

    public static void logError(String tag, String message) {
        common.Logger.error(tag, message, null);
    }
}
