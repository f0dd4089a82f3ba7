/*
 * Writes four varints (lac, cid, arfcn, bsic), or in encodeFull nine that begin with mcc and mnc;
 * each method returns its start offset.
 */
package app.cache.page;

public final class GsmCodec {
    public static int encode(ByteWriter writer, int lac, int cid, int arfcn, int bsic) {
        return writer.put(lac, cid, arfcn, bsic);
    }

    public static int encodeFull(ByteWriter writer, int mcc, int mnc, int lac, int cid, int arfcn, int latitude, int longitude, int band, int bsic) {
        return writer.put(mcc, mnc, lac, cid, arfcn, latitude, longitude, band, bsic);
    }
}
