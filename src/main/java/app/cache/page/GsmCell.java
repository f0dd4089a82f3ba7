/*
 * The CellBase subclass whose copy returns a GsmCell, passing registered and extended to the
 * constructor and letting copyFrom fill in the rest.
 */
package app.cache.page;

public final class GsmCell extends CellBase {
    public GsmCell(boolean registered, boolean extended) {
        super(registered, extended);
    }

    @Override
    public final CellBase copy() {
        GsmCell cloned = new GsmCell(registered, extended);
        cloned.copyFrom(this);
        return cloned;
    }
}
