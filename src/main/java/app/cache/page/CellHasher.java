/*
 * Writes the five values as varints, widening the bytes to long, and returns their start offset.
 */
package app.cache.page;

public final class CellHasher {
    public static int encode(ByteWriter writer, byte registered, byte extended, short rank, byte type, int data) {
        return writer.put(registered, extended, rank, type, data);
    }
}
