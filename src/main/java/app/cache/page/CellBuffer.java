package app.cache.page;

/** The root record: the start of each section, written last, with the count of sections set. */
public final class CellBuffer {
    public static void begin(ByteWriter writer) {
        writer.rootFields = 0;
    }

    public static void setHeaderStart(ByteWriter writer, int start) {
        setField(writer, 1, start);
    }

    public static void setGroupStart(ByteWriter writer, int start) {
        setField(writer, 2, start);
    }

    public static void setNeighborStart(ByteWriter writer, int start) {
        setField(writer, 3, start);
    }

    public static int size(ByteWriter writer) {
        return writer.rootFields;
    }

    private static void setField(ByteWriter writer, int tag, int start) {
        writer.put(tag, start);
        writer.rootFields++;
    }
}
