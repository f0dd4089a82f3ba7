package app.cache.page;

public final class CellStreamCodec {
    public static long toLong(int high, int low) {
        return ((long) high << 32) | (low & 0xFFFFFFFFL);
    }

    /** Folds the four 16-bit parts of an id into one short. */
    public static short encodeId(long id) {
        return (short) (id ^ (id >>> 16) ^ (id >>> 32) ^ (id >>> 48));
    }

    public static short encodeRecordId(long id) {
        return encodeId(id);
    }
}
