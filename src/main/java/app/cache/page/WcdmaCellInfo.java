/*
 * The CellBase subclass whose copy returns a WcdmaCellInfo, passing registered and extended to the
 * constructor and letting copyFrom fill in the rest.
 */
package app.cache.page;

public final class WcdmaCellInfo extends CellBase {
    public WcdmaCellInfo(boolean registered, boolean extended) {
        super(registered, extended);
    }

    @Override
    public final CellBase copy() {
        WcdmaCellInfo cloned = new WcdmaCellInfo(registered, extended);
        cloned.copyFrom(this);
        return cloned;
    }
}
