/*
 * Writes six cell values as varints, or seven with band in encodeFull, in argument order; each
 * method returns its start offset.
 */
package app.cache.page;

public final class CellPairCodec {
    public static int encode(ByteWriter writer, int sid, int nid, int bid, int latitude, int longitude, int arfcn) {
        return writer.put(sid, nid, bid, latitude, longitude, arfcn);
    }

    public static int encodeFull(ByteWriter writer, int sid, int nid, int bid, int latitude, int longitude, int arfcn, int band) {
        return writer.put(sid, nid, bid, latitude, longitude, arfcn, band);
    }
}
