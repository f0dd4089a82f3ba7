/*
 * Logs an error under the tag DbLog with the class and method joined by a dot; logError only
 * forwards to log.
 */
package app.cache.page;

import android.util.Log;

public final class DbLog {
    public static void log(Throwable error, String className, String method) {
        Log.e("DbLog", className + "." + method, error);
    }

    public static void logError(Throwable error, String className, String method) {
        log(error, className, method);
    }
}
