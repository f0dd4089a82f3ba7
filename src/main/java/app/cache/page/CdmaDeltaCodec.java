/*
 * Writes sid, nid, bid and age as varints and returns their start offset.
 */
package app.cache.page;

public final class CdmaDeltaCodec {
    public static int encode(ByteWriter writer, int sid, int nid, int bid, short age) {
        return writer.put(sid, nid, bid, age);
    }
}
