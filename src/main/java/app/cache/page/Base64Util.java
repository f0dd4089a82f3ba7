/*
 * Converts between Base64 text without line breaks, UTF-8 text and bytes, and writes
 * length-prefixed fields into a byte stream; appendField relies on toBytes, and the other methods
 * stand alone.
 */
package app.cache.page;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class Base64Util {
    /** Writes a field as its UTF-8 length (one byte, at most 255) and then its bytes. */
    public static void appendField(ByteArrayOutputStream out, String value) throws IOException {
        // A null value is written as an empty field: a single zero length byte.
        byte[] bytes = toBytes(value == null ? "" : value);
        // Longer values are cut so the length fits in one byte; 300 bytes write 255 and then the
        // first 255 bytes, which can split a multi-byte character.
        int length = Math.min(bytes.length, 255);
        out.write(length);
        out.write(bytes, 0, length);
    }

    public static String toBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] fromBase64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String toText(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
