/*
 * Writes lac, cid and age as varints and returns where they start.
 */
package app.cache.page;

public final class CellDeltaCodec {
    public static int encode(ByteWriter writer, int lac, int cid, short age) {
        return writer.put(lac, cid, age);
    }
}
