/*
 * Writes main as 0 or 1, then the five numbers, as varints; returns the start offset.
 */
package app.cache.page;

public final class CellRecordCodec {
    public static int encode(ByteWriter writer, boolean main, long id, short signal, int key, short rank, short band) {
        return writer.put(main ? 1 : 0, id, signal, key, rank, band);
    }
}
