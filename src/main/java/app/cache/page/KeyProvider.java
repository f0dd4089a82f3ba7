/*
 * Reads values derived from the app's own package: a hex MD5 digest of the package name, the
 * package name itself, the version name and the app label.
 */
package app.cache.page;

import android.content.Context;

import java.security.MessageDigest;

/** The app's local storage key (32 characters, from its package) and the app's identity fields. */
public final class KeyProvider {
    public static String getKey(Context context) {
        try {
            // MD5 gives 16 bytes, which %02x turns into 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(context.getPackageName().getBytes("UTF-8"));
            StringBuilder text = new StringBuilder();
            for (byte part : digest) {
                text.append(String.format("%02x", part));
            }
            return text.toString();
        } catch (Exception e) {
            // Any failure yields an empty key instead of an exception.
            return "";
        }
    }

    public static String getKeyA(Context context) {
        return context.getPackageName();
    }

    public static String getKeyB(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // A lookup failure returns empty; a versionName the package does not set comes back as
            // null.
            return "";
        }
    }

    public static String getKeyC(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
