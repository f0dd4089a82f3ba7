/*
 * Reads and writes SharedPreferences values, and can encrypt strings before storing them. An
 * instance keeps a normalized preferences-file name and passes it to the static getEncryptedString
 * and putEncryptedString. The other static helpers each wrap one editor or reader call, and they
 * log or swallow any Throwable instead of throwing it. The key and IV bytes are cached in static
 * fields the first time encrypt or decrypt runs, and getIv builds its bytes from getKeyBytes.
 */
package app.cache.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;

public final class SecurePrefs {
    /**
     * Shared by all instances and loaded from KeyProvider only while this is null or empty.
     */
    public static byte[] keyBytes;
    /**
     * Once it is non-empty it is never rebuilt, even if keyBytes is later replaced.
     */
    public static byte[] ivBytes;
    public String prefsName;

    public SecurePrefs(String prefName) {
        String rawName = prefName;
        // A digits-only name, such as "123", is replaced with "SPUtil", so all such names share
        // one store; TextUtils.isDigitsOnly also returns true for an empty name.
        if (TextUtils.isDigitsOnly(prefName)) {
            rawName = "SPUtil";
        }
        this.prefsName = NameNormalizer.normalize(rawName);
    }

    public final String getSecureString(Context context, String key) {
        if (context == null) {
            return "";
        }
        return getEncryptedString(context, this.prefsName, key);
    }

    /**
     * A null context, an empty key or an empty value makes this a silent no-op, so an empty string
     * is never stored.
     */
    public final void putSecureString(Context context, String key, String value) {
        if (context != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            putEncryptedString(context, this.prefsName, key, value);
        }
    }

    /**
     * Unlike putLong, there is no null check here, so a null editor raises an exception that is
     * caught and logged.
     */
    public static void putInt(SharedPreferences.Editor editor, String key, int value) {
        try {
            editor.putInt(key, value);
        } catch (Throwable ex) {
            FileLog.logError(ex, "csp", "putPrefsInt");
        }
    }

    public static void putLong(SharedPreferences.Editor editor, String key, long value) {
        if (editor != null && !TextUtils.isEmpty(key)) {
            try {
                editor.putLong(key, value);
            } catch (Throwable ex) {
                FileLog.logError(ex, "csp", "plv");
            }
        }
    }

    public static void putBoolean(SharedPreferences.Editor editor, String key, boolean value) {
        try {
            editor.putBoolean(key, value);
        } catch (Throwable ex) {
            FileLog.logError(ex, "csp", "setPrefsStr");
        }
    }

    public static void putString(SharedPreferences.Editor editor, String key, String value) {
        try {
            // An empty value is skipped rather than stored, so any earlier value under the key
            // stays.
            if (editor != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                editor.putString(key, value);
            }
        } catch (Throwable ex) {
            DbLog.logError(ex, "sp", "ps");
        }
    }

    public static void remove(SharedPreferences.Editor editor, String key) {
        try {
            if (editor != null && !TextUtils.isEmpty(key)) {
                editor.remove(key);
            }
        } catch (Throwable ex) {
            DbLog.logError(ex, "sp", "rk");
        }
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            try {
                // apply writes asynchronously, so a later read in this process sees the value, but
                // the disk write may still be pending.
                editor.apply();
            } catch (Throwable ex) {
                DbLog.logError(ex, "sp", "cm");
            }
        }
    }

    /**
     * Returns null for a null context or an empty name; putLong, putString, remove and applyEditor
     * accept that null without logging.
     */
    public static SharedPreferences.Editor getEditor(Context context, String prefsName) {
        SharedPreferences.Editor editor = null;
        try {
            if (context != null) {
                if (!TextUtils.isEmpty(prefsName)) {
                    editor = context.getSharedPreferences(prefsName, 0).edit();
                }
            }
        } catch (Throwable ex) {
            DbLog.logError(ex, "sp", "ge");
        }
        return editor;
    }

    public static int getInt(Context context, String prefsName, String key, int defaultValue) {
        try {
            // Mode 0 is Context.MODE_PRIVATE; any failure falls back to defaultValue.
            return context.getSharedPreferences(prefsName, 0).getInt(key, defaultValue);
        } catch (Throwable ex) {
            FileLog.logError(ex, "csp", "giv");
            return defaultValue;
        }
    }

    public static long getLong(Context context, String prefsName, String key) {
        try {
            return context.getSharedPreferences(prefsName, 0).getLong(key, 0);
        } catch (Throwable ex) {
            FileLog.logError(ex, "csp", "glv");
            return 0;
        }
    }

    public static boolean getBoolean(Context context, String prefsName, String key, boolean defaultValue) {
        try {
            return context.getSharedPreferences(prefsName, 0).getBoolean(key, defaultValue);
        } catch (Throwable ex) {
            FileLog.logError(ex, "csp", "gbv");
            return defaultValue;
        }
    }

    public static String getString(Context context, String prefsName, String key, String defaultValue) {
        // A null context gives null, not defaultValue, while other failures give defaultValue.
        if (context == null) {
            return null;
        }
        try {
            return context.getSharedPreferences(prefsName, 0).getString(key, defaultValue);
        } catch (Throwable ex) {
            FileLog.logError(ex, "csp", "gsv");
            return defaultValue;
        }
    }

    public static String getEncryptedString(Context context, String prefsName, String key) {
        if (context == null) {
            return "";
        }
        try {
            // The stored text, or "" if it is missing, goes through Base64Util.fromBase64, then
            // decrypt, then Base64Util.toText; any failure along the way yields "".
            return Base64Util.toText(decrypt(context,
                    Base64Util.fromBase64(context.getSharedPreferences(prefsName, 0).getString(key, ""))));
        } catch (Throwable th) {
            return "";
        }
    }

    public static void putEncryptedString(Context context, String prefsName, String key, String value) {
        if (context != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
                // Value bytes are encrypted and then Base64-encoded; because errors are dropped
                // silently, a failed write leaves the old value with no log entry.
                editor.putString(key, Base64Util.toBase64(encrypt(context, Base64Util.toBytes(value))));
                applyEditor(editor);
            } catch (Throwable th) {
            }
        }
    }

    public static byte[] getKeyBytes(Context context) {
        if (context == null) {
            // The empty result is not cached, so a later call with a real context still loads the
            // key.
            return new byte[0];
        }
        if (keyBytes == null || keyBytes.length <= 0) {
            // The no-argument getBytes uses the platform default charset.
            keyBytes = KeyProvider.getKey(context).getBytes();
        }
        return keyBytes;
    }

    // The IV is the first half of the key bytes.
    public static byte[] getIv(Context context) {
        int i = 0;
        // An empty IV, as happens when getKeyBytes returned nothing for a null context, is not
        // treated as cached and is rebuilt on the next call.
        if (ivBytes != null && ivBytes.length > 0) {
            return ivBytes;
        }
        // Arrays.copyOfRange only exists from API level 9, so older releases copy in a loop; for
        // example, a 32-byte key gives a 16-byte IV made of bytes 0 to 15.
        if (Build.VERSION.SDK_INT < 9) {
            ivBytes = new byte[(getKeyBytes(context).length / 2)];
            while (i < ivBytes.length) {
                ivBytes[i] = getKeyBytes(context)[i];
                i++;
            }
        } else {
            ivBytes = Arrays.copyOfRange(getKeyBytes(context), 0, getKeyBytes(context).length / 2);
        }
        return ivBytes;
    }

    public static byte[] encrypt(Context context, byte[] source) {
        try {
            // If encryption fails, the empty array is still Base64-encoded and stored by
            // putEncryptedString.
            return AesCipher.encrypt(getKeyBytes(context), source, getIv(context));
        } catch (Throwable th) {
            return new byte[0];
        }
    }

    public static byte[] decrypt(Context context, byte[] passwordBytes) {
        try {
            return AesCipher.decrypt(getKeyBytes(context), passwordBytes, getIv(context));
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
