package app.cache.page;

import android.util.Log;

/** Logs a failure with the short names of the class and method it came from. */
public final class FileLog {
    public static void log(Throwable error, String className, String method) {
        Log.e("FileLog", className + "." + method, error);
    }

    public static void logError(Throwable error, String className, String method) {
        log(error, className, method);
    }

    public static void record(Throwable error, String className, String method) {
        log(error, className, method);
    }
}
