/*
 * Gathers device identifiers and properties as strings: the Android ID, the wlan0 hardware
 * address, the SIM operator and the screen size in pixels. The first three return an empty string
 * when their source is missing, and the methods share no state.
 */
package app.cache.page;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;

public final class NetworkUtil {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // A missing wlan0 interface, or one with no readable address, gives an empty string;
            // exceptions are caught below.
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            for (byte part : address) {
                // Puts colons only between bytes and writes upper-case hex, so a six-byte address
                // gives 17 characters such as 0A:1B:2C:3D:4E:5F.
                text.append(text.length() == 0 ? "" : ":").append(String.format("%02X", part));
            }
            return text.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getSimOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getSimOperator();
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Joins width and height with an asterisk, e.g. 1080*2340.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
