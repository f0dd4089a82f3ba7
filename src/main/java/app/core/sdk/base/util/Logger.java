/*
 * Sends warn and debug messages to Android Log only while one static switch is on.
 */
package app.core.sdk.base.util;

import android.util.Log;

public class Logger {

    /**
     * Off by default, so nothing is logged until a caller sets it true.
     */
    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void warn(String tag, String msg) {
        if (isEnabled()) {
            Log.w(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, msg);
        }
    }

}
