package app.cache.page;

/** A cell kept between scans: its id, key and the signal it was heard at. */
public final class CellRecord {
    public long id;
    public long key;
    public int signal;
    public int band;
    public short rank;

    public int getValue() {
        return signal;
    }

    public long getCellId() {
        return id;
    }
}
