/*
 * Writes lists of earlier record offsets, each prefixed with its count, and a group record of four
 * values; each call returns its start offset.
 */
package app.cache.page;

public final class CellIndexer {
    public static int encodeCells(ByteWriter writer, int[] cellOffsets) {
        // An empty array writes only the count 0.
        return writer.putAll(cellOffsets);
    }

    public static int encodeNeighbors(ByteWriter writer, int[] neighborOffsets) {
        return writer.putAll(neighborOffsets);
    }

    public static int encodeGroup(ByteWriter writer, int key, int groupId, int cells, int neighbors) {
        return writer.put(key, groupId, cells, neighbors);
    }
}
