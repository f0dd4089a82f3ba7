/*
 * Encodes bytes as Base64 with no line breaks and turns text into UTF-8 bytes; the two methods are
 * independent.
 */
package app.cache.page;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class Base64Codec {
    public static byte[] encode(byte[] input) {
        return Base64.encode(input, Base64.NO_WRAP);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
