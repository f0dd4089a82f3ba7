/*
 * Static facade over shared OuidState flags and the provider instance; init must run first, or
 * isEnabled and getOuid throw.
 */
package sdk.core.client.ouid.ouid.ouid;

import android.content.Context;

import sdk.core.ouid.ouid.ouid.Internal;
import sdk.core.ouid.ouid.ouid.OuidState;

public class ActionCallback {

    public static boolean isEnabled() {
        if (!OuidState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return OuidState.enabled;
    }

    public static String getOuid(Context context) {
        if (!OuidState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // Looks up the value under the "OUID" key, passing the application context.
        return Internal.Provider.instance.getValue(context.getApplicationContext(), "OUID");
    }

    public static void init(Context context) {
        OuidState.enabled = Internal.Provider.instance.init(context.getApplicationContext());
        // Set only after provider init returns, so an exception there leaves later calls throwing.
        OuidState.initialized = true;
    }
}
