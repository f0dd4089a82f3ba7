package app.cache.page;

public final class CellIndexer {
    public static int encode(ByteWriter writer, int[] cellOffsets) {
        return writer.putAll(cellOffsets);
    }

    public static int index(ByteWriter writer, int[] neighborOffsets) {
        return writer.putAll(neighborOffsets);
    }

    public static int encodeGroup(ByteWriter writer, int key, int groupId, int cells, int neighbors) {
        return writer.put(key, groupId, cells, neighbors);
    }
}
