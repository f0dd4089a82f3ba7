// Stand-in for the device-identifier (OUID) SDK that the app's facade fronts; no registry serves
// it. Each identifier is a random UUID made once and kept in the "ouid" preferences.
package sdk.core.ouid.ouid.ouid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class Internal {
    public static final class Provider {
        public static final Provider instance = new Provider();

        public boolean init(Context context) {
            return context != null;
        }

        public String getValue(Context context, String name) {
            SharedPreferences prefs = context.getSharedPreferences("ouid", Context.MODE_PRIVATE);
            String value = prefs.getString(name, null);
            if (value == null) {
                value = UUID.randomUUID().toString();
                prefs.edit().putString(name, value).apply();
            }
            return value;
        }
    }
}
