/*
 * Tracks, per cell id, the last reported value and when it began, in two independent tables
 * (primary and secondary) held by one lazily created singleton. Each update lets collect build a
 * new map from the current list, reusing entries whose value is unchanged. It then swaps that map
 * in and clears the old one, which becomes the next scratch map. Cells missing from the latest
 * list drop out. Age queries take the same lock as the matching update, so they never see a
 * half-swapped or cleared map.
 */
package app.cache.page;

import android.os.SystemClock;
import android.util.LongSparseArray;

import java.util.Iterator;
import java.util.List;

public final class ScanCache {

    /**
     * Records the cell's last value and the elapsedRealtime milliseconds when that value was first
     * seen. changed is false for entries from the first scan and true once a cell appears or
     * changes later.
     */
    public static final class Entry {

        public long timestamp;
        public boolean changed;
        public int id;
    }


    public static volatile ScanCache instance;
    public static Object instanceLock = new Object();

    public Object primaryLock = new Object();
    public Object secondaryLock = new Object();

    public LongSparseArray<Entry> primaryEntries = new LongSparseArray<Entry>();
    public LongSparseArray<Entry> primaryNext = new LongSparseArray<Entry>();

    public LongSparseArray<Entry> secondaryEntries = new LongSparseArray<Entry>();
    public LongSparseArray<Entry> secondaryNext = new LongSparseArray<Entry>();

    public static short ageOf(LongSparseArray<Entry> cache, long cid) {
        synchronized (cache) {
            Entry entry = cache.get(cid);

            if (entry == null) {
                return 0;
            }

            // Integer division floors, so 2500 ms gives 2. The cap keeps the short cast from
            // wrapping.
            long age = Math.min(Short.MAX_VALUE, (SystemClock.elapsedRealtime() - entry.timestamp) / 1000);

            // A known cell reports at least 1 because 0 means the cell is absent.
            age = Math.max(1, age);

            // The sign carries the flag. For example, an unchanged entry stamped 2.5 s ago gives
            // -2, and a changed one gives 2.
            if (!entry.changed) {
                age = -age;
            }

            return (short) age;
        }
    }

    /**
     * Double-checked locking. The volatile field lets threads that skip the lock see the fully
     * constructed instance.
     */
    public static ScanCache getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new ScanCache();
                }
            }
        }

        return instance;
    }

    /**
     * Fills map2 from cells and reads prior state from map1. map2 should be empty, which the
     * callers ensure by clearing it after each swap.
     */
    public static void collect(List<CellRecord> cells, LongSparseArray<Entry> map1, LongSparseArray<Entry> map2) {
        long now = SystemClock.elapsedRealtime();
        Iterator<CellRecord> iterator = cells.iterator();
        // With no prior state, which happens before the first non-empty update, every cell is
        // stored as not changed.
        if (map1.size() == 0) {
            while (iterator.hasNext()) {
                CellRecord cell = iterator.next();
                Entry entry = new Entry();
                entry.id = cell.getValue();
                entry.timestamp = now;
                entry.changed = false;

                map2.put(cell.getCellId(), entry);
            }
        } else {
            while (iterator.hasNext()) {
                CellRecord cell = iterator.next();
                long cid = cell.getCellId();
                // An entry with the same value is reused as is, keeping its timestamp and flag.
                // For duplicate ids in the list, the last one wins in map2.
                Entry entry = map1.get(cid);
                if (entry == null) {
                    entry = new Entry();
                    entry.id = cell.getValue();
                    entry.timestamp = now;
                    entry.changed = true;
                } else if (entry.id != cell.getValue()) {
                    entry.id = cell.getValue();
                    entry.timestamp = now;
                    entry.changed = true;
                }

                map2.put(cid, entry);
            }
        }
    }

    public final void updatePrimary(List<CellRecord> cells) {
        // An empty list leaves the current map untouched, so ages keep counting from the last
        // non-empty scan.
        if (cells.isEmpty()) {
            return;
        }

        synchronized (primaryLock) {
            collect(cells, primaryEntries, primaryNext);

            // The freshly filled map becomes current. The old map is cleared after the swap so the
            // next collect starts from an empty scratch map.
            LongSparseArray<Entry> swap = primaryEntries;
            primaryEntries = primaryNext;
            primaryNext = swap;
            swap.clear();
        }
    }

    public final short getPrimaryAge(long cid) {
        // Under the update lock, so the map read is not swapped or cleared meanwhile.
        synchronized (primaryLock) {
            return ageOf(primaryEntries, cid);
        }
    }

    /**
     * Same as getPrimaryAge, but for the secondary table under its own lock.
     */
    public final short getSecondaryAge(long cid) {
        synchronized (secondaryLock) {
            return ageOf(secondaryEntries, cid);
        }
    }

    /**
     * Mirrors updatePrimary for the secondary table. The two tables share no maps or locks.
     */
    public final void updateSecondary(List<CellRecord> cells) {
        if (cells.isEmpty()) {
            return;
        }

        synchronized (secondaryLock) {
            collect(cells, secondaryEntries, secondaryNext);

            LongSparseArray<Entry> swap = secondaryEntries;
            secondaryEntries = secondaryNext;
            secondaryNext = swap;
            swap.clear();
        }
    }

}
