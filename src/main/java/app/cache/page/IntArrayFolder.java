/*
 * fold writes a list of offsets prefixed with its count; encode writes one value; both return
 * their start offsets.
 */
package app.cache.page;

public final class IntArrayFolder {
    public static int fold(ByteWriter writer, int[] offsets) {
        return writer.putAll(offsets);
    }

    public static int encode(ByteWriter writer, int folded) {
        return writer.put(folded);
    }
}
