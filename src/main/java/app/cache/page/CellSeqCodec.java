/*
 * Writes eight cell values as varints in argument order and returns the offset of the first.
 */
package app.cache.page;

public final class CellSeqCodec {
    public static int encode(ByteWriter writer, int mcc, int mnc, int lac, int cid, int bsic, int arfcn, int latitude, int band) {
        return writer.put(mcc, mnc, lac, cid, bsic, arfcn, latitude, band);
    }
}
