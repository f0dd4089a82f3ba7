/*
 * Holds a CDMA cell's sid, nid and bid plus integer latitude and longitude on top of CellBase's
 * shared state. copy builds a new instance with the same registered and extended flags, pulls base
 * state in through copyFrom, then sets the five CDMA fields. clone just delegates to copy.
 */
package app.cache.page;

public final class CdmaCell extends CellBase {
    public int sid;
    public int nid;
    public int bid;
    public int latitude;
    public int longitude;

    public CdmaCell(boolean registered, boolean extended) {
        super(registered, extended);
        this.sid = 0;
        this.nid = 0;
        this.bid = 0;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    @Override
    public final String toString() {
        return "AmapCellCdma{sid=" + this.sid + ", nid=" + this.nid + ", bid=" + this.bid + ", latitude=" + this.latitude + ", longitude=" + this.longitude + "}" + super.toString();
    }

    @Override
    public final CellBase copy() {
        CdmaCell cloned = new CdmaCell(this.registered, this.extended);
        cloned.copyFrom(this);
        cloned.sid = this.sid;
        cloned.nid = this.nid;
        cloned.bid = this.bid;
        cloned.latitude = this.latitude;
        cloned.longitude = this.longitude;
        return cloned;
    }
}
