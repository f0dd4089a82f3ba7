/*
 * Writes a type byte and a value as two varints and returns where they start.
 */
package app.cache.page;

public final class CellPageWriter {
    public static int encode(ByteWriter writer, byte type, int value) {
        return writer.put(type, value);
    }
}
