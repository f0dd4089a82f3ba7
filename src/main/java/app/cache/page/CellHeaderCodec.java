/*
 * Writes the nine header values as varints, from timestamp to radio type, and returns the offset
 * of the first.
 */
package app.cache.page;

public final class CellHeaderCodec {
    public static int encode(ByteWriter writer, long timestamp, long cellId, int latitude, int longitude, int mcc, int mnc, int signal, short altitude, byte radioType) {
        return writer.put(timestamp, cellId, latitude, longitude, mcc, mnc, signal, altitude, radioType);
    }
}
