/*
 * The CellBase subclass whose copy returns an LteCell, passing registered and extended to the
 * constructor and letting copyFrom fill in the rest.
 */
package app.cache.page;

public final class LteCell extends CellBase {
    public LteCell(boolean registered, boolean extended) {
        super(registered, extended);
    }

    @Override
    public final CellBase copy() {
        LteCell cloned = new LteCell(registered, extended);
        cloned.copyFrom(this);
        return cloned;
    }
}
