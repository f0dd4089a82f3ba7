/*
 * Reports enabled when DeviceUtil.getNetworkType returns 1 for the stored context. Setting the
 * enabled field to true forces the result on.
 */
package app.cache.page;

import android.content.Context;

public final class ConnectivityChecker extends FlagProviderBase {

    public boolean enabled = false;
    public Context context;

    public ConnectivityChecker(Context context) {
        this.context = context;
        this.enabled = false;
    }

    @Override
    public final boolean isEnabled() {
        return DeviceUtil.getNetworkType(context) == 1 || enabled;
    }
}
