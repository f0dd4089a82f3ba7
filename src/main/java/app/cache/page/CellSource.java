package app.cache.page;

/** The position and serving cell that a cell payload is written for. */
public final class CellSource {
    public long cellId;
    public long timestamp;
    public double latitude;
    public double longitude;
    public int mcc;
    public int mnc;
    public int signal;
    public int level;
    public byte type;
}
