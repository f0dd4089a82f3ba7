/*
 * Serializes one cell snapshot into bytes through the inherited writer. It writes a header from
 * CellSource first. When present, it then writes the main group's primary cells and that group's
 * neighbor cells, followed by the list of neighbor records. Last comes a CellBuffer entry that
 * records where those sections start. Each section is built from smaller encoded pieces, whose
 * returned ints are gathered into arrays and folded. As a side effect, the rank fields of primary
 * cells and records are overwritten in place. Any failure yields null.
 */
package app.cache.page;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.List;

public final class CellInfoEncoder extends ByteBufferWriter {
    public CellInfoEncoder() {
        super(2048);
    }

    public final byte[] encode(CellSource cellSource, CellCollector.CellGroup mainGroup, long mainCellId, List<CellRecord> neighborCells) {
        // Clears the writer, which this instance reuses on every call, so bytes from an earlier
        // encode do not carry into this one.
        super.reset();
        try {
            long cellId = cellSource.cellId;
            long timestamp = cellSource.timestamp;
            // Degrees are scaled by a million and truncated toward zero, e.g. 12.5 becomes
            // 12500000 and -0.0000009 becomes 0.
            int latE6 = (int) (cellSource.latitude * 1000000.0d);
            int lonE6 = (int) (cellSource.longitude * 1000000.0d);
            int mcc = cellSource.mcc;
            int mnc = cellSource.mnc;
            int signal = cellSource.signal;
            int altitude = cellSource.level;
            byte radioType = cellSource.type;

            int headerStart = CellHeaderCodec.encode(this.writer, timestamp, cellId, latE6, lonE6, mcc, mnc, signal, (short) altitude, radioType);

            int groupDataStart = 0;
            int neighborStart = 0;
            // A group counts only when it and its primary list exist and the list is non-empty;
            // otherwise groupDataStart stays 0 and no group section is recorded at the end.
            boolean hasMainGroup = mainGroup != null && mainGroup.primaryCells != null && mainGroup.primaryCells.size() > 0;
            // An unsupported primary cell type drops the whole group
            groupEncoding:
            if (hasMainGroup) {
                List<CellBase> primary = mainGroup.primaryCells;
                if (primary != null && primary.size() != 0) {
                    // First pass: each primary cell gets a rank from its id pair, lac and cid, or
                    // nid and bid for CDMA. Cells of any other type skip this and keep whatever
                    // rank they already had.
                    Iterator<CellBase> it = primary.iterator();
                    while (it.hasNext()) {
                        CellBase cell = it.next();
                        short encoded = 0;
                        if (cell instanceof GsmCell) {
                            GsmCell gsm = (GsmCell) cell;
                            encoded = CellStreamCodec.encodeId(CellStreamCodec.toLong(gsm.lac, gsm.cid));
                        } else if (cell instanceof LteCell) {
                            LteCell lte = (LteCell) cell;
                            encoded = CellStreamCodec.encodeId(CellStreamCodec.toLong(lte.lac, lte.cid));
                        } else if (cell instanceof WcdmaCellInfo) {
                            WcdmaCellInfo wcdma = (WcdmaCellInfo) cell;
                            encoded = CellStreamCodec.encodeId(CellStreamCodec.toLong(wcdma.lac, wcdma.cid));
                        } else if (cell instanceof CdmaCell) {
                            CdmaCell cdma = (CdmaCell) cell;
                            encoded = CellStreamCodec.encodeId(CellStreamCodec.toLong(cdma.nid, cdma.bid));
                        } else {
                            continue;
                        }
                        cell.rank = (short) encoded;
                    }
                }

                int primaryCount = mainGroup.primaryCells.size();
                int[] cellEntries = new int[primaryCount];
                // Second pass: each cell is encoded with its type code, GSM 1, CDMA 2, LTE 3,
                // WCDMA 4. GSM and CDMA switch to their longer form when extended is set.
                for (int i = 0; i < primaryCount; i++) {
                    CellBase cell = mainGroup.primaryCells.get(i);
                    int type = 0;
                    int cellData = -1;
                    if (cell instanceof GsmCell) {
                        GsmCell gsm = (GsmCell) cell;
                        cellData = gsm.extended ? GsmCodec.encodeFull(this.writer, gsm.mcc(), gsm.mnc(), gsm.lac, gsm.cid, gsm.arfcn, gsm.latitude, gsm.longitude, gsm.band, gsm.bsic) : GsmCodec.encode(this.writer, gsm.lac, gsm.cid, gsm.arfcn, gsm.bsic);
                        type = 1;
                    } else if (cell instanceof LteCell) {
                        LteCell lte = (LteCell) cell;
                        cellData = CellValueCodec.encode(this.writer, lte.mcc(), lte.mnc(), lte.lac, lte.cid, lte.bsic, lte.arfcn, lte.latitude, lte.band);
                        type = 3;
                    } else if (cell instanceof CdmaCell) {
                        CdmaCell cdma = (CdmaCell) cell;
                        cellData = cdma.extended ? CellPairCodec.encodeFull(this.writer, cdma.sid, cdma.nid, cdma.bid, cdma.latitude, cdma.longitude, cdma.arfcn, cdma.band) : CellPairCodec.encode(this.writer, cdma.sid, cdma.nid, cdma.bid, cdma.latitude, cdma.longitude, cdma.arfcn);
                        type = 2;
                    } else if (cell instanceof WcdmaCellInfo) {
                        WcdmaCellInfo wcdma = (WcdmaCellInfo) cell;
                        cellData = CellSeqCodec.encode(this.writer, wcdma.mcc(), wcdma.mnc(), wcdma.lac, wcdma.cid, wcdma.bsic, wcdma.arfcn, wcdma.latitude, wcdma.band);
                        type = 4;
                    }
                    // cellData stays -1 only when no branch matched; leaving the labeled block
                    // also skips the key, the folding and every neighbor cell of the group.
                    if (cellData == -1) {
                        break groupEncoding;
                    }
                    // Registered and extended go in as 0 or 1 bytes, next to the rank set by the
                    // first pass.
                    cellEntries[i] = CellHasher.encode(this.writer, (byte) (cell.registered ? 1 : 0), (byte) (cell.extended ? 1 : 0), cell.rank, (byte) type, cellData);
                }

                int zigZagKey = this.writer.zigZag(mainGroup.key);
                int foldedCellData = CellIndexer.encodeCells(this.writer, cellEntries);

                // mainGroup.neighborCells must be non-null here; a null list throws, and the call
                // ends in the catch and returns null.
                int neighborCount = mainGroup.neighborCells.size();
                int[] neighborIds = new int[neighborCount];
                for (int i = 0; i < neighborCount; i++) {
                    CellBase neighbor = mainGroup.neighborCells.get(i);
                    // Age is whole seconds since the neighbor's timestamp on the elapsedRealtime
                    // clock, e.g. 5,500 ms gives 5. A negative age or one above 32767 is pinned to
                    // 32767, so the short cast below cannot wrap.
                    long ageSeconds = (SystemClock.elapsedRealtime() - neighbor.timestamp) / 1000;
                    if (ageSeconds > 32767 || ageSeconds < 0) {
                        ageSeconds = 32767;
                    }
                    // GSM, LTE and WCDMA neighbors share type 1 and the lac/cid delta form, and
                    // CDMA uses type 2. A neighbor of any other type is written with type 0 and
                    // data 0.
                    int neighborData = 0;
                    int neighborType = 0;
                    if (neighbor instanceof GsmCell) {
                        GsmCell gsm = (GsmCell) neighbor;
                        neighborData = CellDeltaCodec.encode(this.writer, gsm.lac, gsm.cid, (short) ageSeconds);
                        neighborType = 1;
                    } else if (neighbor instanceof LteCell) {
                        LteCell lte = (LteCell) neighbor;
                        neighborData = CellDeltaCodec.encode(this.writer, lte.lac, lte.cid, (short) ageSeconds);
                        neighborType = 1;
                    } else if (neighbor instanceof CdmaCell) {
                        CdmaCell cdma = (CdmaCell) neighbor;
                        neighborData = CdmaDeltaCodec.encode(this.writer, cdma.sid, cdma.nid, cdma.bid, (short) ageSeconds);
                        neighborType = 2;
                    } else if (neighbor instanceof WcdmaCellInfo) {
                        WcdmaCellInfo wcdma = (WcdmaCellInfo) neighbor;
                        neighborData = CellDeltaCodec.encode(this.writer, wcdma.lac, wcdma.cid, (short) ageSeconds);
                        neighborType = 1;
                    }
                    neighborIds[i] = CellPageWriter.encode(this.writer, (byte) neighborType, neighborData);
                }

                int foldedNeighbors = CellIndexer.encodeNeighbors(this.writer, neighborIds);
                groupDataStart = CellIndexer.encodeGroup(this.writer, zigZagKey, mainGroup.groupId, foldedCellData, foldedNeighbors);
            }

            // Each record's rank is recomputed from its id and stored on the record itself before
            // the entries are encoded.
            if (neighborCells != null && neighborCells.size() > 0) {
                for (CellRecord cell : neighborCells) {
                    cell.rank = CellStreamCodec.encodeRecordId(cell.id);
                }

                int count = neighborCells.size();
                if (count > 0) {
                    int[] neighborEntries = new int[count];
                    for (int i = 0; i < count; i++) {
                        CellRecord neighbor = neighborCells.get(i);
                        int zigZagKey = this.writer.zigZag(neighbor.key);
                        // A record is flagged as the main cell when its id equals mainCellId; an
                        // id of -1 never matches, even when mainCellId is also -1.
                        neighborEntries[i] = CellRecordCodec.encode(this.writer, (neighbor.id == mainCellId && neighbor.id != -1), neighbor.id, (short) neighbor.signal, zigZagKey, neighbor.rank, (short) neighbor.band);
                    }
                    int foldedNeighborEntries = IntArrayFolder.fold(this.writer, neighborEntries);
                    neighborStart = IntArrayFolder.encode(this.writer, foldedNeighborEntries);
                }
            }

            // The CellBuffer entry is written after every section it refers to. Group and neighbor
            // starts are set only when positive, so a skipped section leaves its slot unset.
            CellBuffer.begin(this.writer);
            CellBuffer.setHeaderStart(this.writer, headerStart);
            if (groupDataStart > 0) {
                CellBuffer.setGroupStart(this.writer, groupDataStart);
            }
            if (neighborStart > 0) {
                CellBuffer.setNeighborStart(this.writer, neighborStart);
            }
            int valueCount = CellBuffer.size(this.writer);
            this.writer.writeVarint(valueCount);
            return this.writer.toByteArray();
        } catch (Throwable e) {
            // Any Throwable, including runtime errors thrown by the codecs, is logged and turned
            // into a null result, so callers must check for null.
            ErrorLogger.log(e);
            return null;
        }
    }
}
