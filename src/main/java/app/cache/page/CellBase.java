/*
 * Holds the state shared by radio cells: the registered and extended flags, plus identity, channel
 * and position fields. Subclasses implement copy by constructing a new instance with the same
 * flags and then calling copyFrom, so the copy has the same subclass and the same values.
 */
package app.cache.page;

/** A cell seen by the radio; the subclasses add what their network type reports. */
public abstract class CellBase {
    public boolean registered;
    public boolean extended;
    public short rank;
    public long timestamp;
    public int mcc;
    public int mnc;
    public int lac;
    public int cid;
    public int arfcn;
    public int bsic;
    public int band;
    public int latitude;
    public int longitude;

    public CellBase(boolean registered, boolean extended) {
        this.registered = registered;
        this.extended = extended;
    }

    public int mcc() {
        return mcc;
    }

    public int mnc() {
        return mnc;
    }

    public abstract CellBase copy();

    /**
     * Copies every field except registered and extended, which only the constructor sets, so copy
     * must pass those two to the new object itself.
     */
    public void copyFrom(CellBase other) {
        rank = other.rank;
        timestamp = other.timestamp;
        mcc = other.mcc;
        mnc = other.mnc;
        lac = other.lac;
        cid = other.cid;
        arfcn = other.arfcn;
        bsic = other.bsic;
        band = other.band;
        latitude = other.latitude;
        longitude = other.longitude;
    }

    @Override
    public String toString() {
        // Prints only identity, registration and rank; the channel and position fields are left
        // out.
        return "{mcc=" + mcc + ", mnc=" + mnc + ", lac=" + lac + ", cid=" + cid + ", registered=" + registered + ", rank=" + rank + "}";
    }
}
