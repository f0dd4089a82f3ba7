/*
 * Logs an encoding failure with a fixed tag and message, plus the stack trace.
 */
package app.cache.page;

import android.util.Log;

public final class ErrorLogger {
    public static void log(Throwable error) {
        Log.e("CellInfoEncoder", "encode failed", error);
    }
}
