package app.cache.page;

import java.util.ArrayList;
import java.util.List;

public final class CellCollector {
    /** The cells of one scan: those the phone uses and those it hears. */
    public static final class CellGroup {
        public List<CellBase> primaryCells = new ArrayList<>();
        public List<CellBase> neighborCells = new ArrayList<>();
        public long key;
        public int groupId;
    }
}
