/*
 * Builds a byte stream of zig-zag varints in out. The codec classes call put or putAll and keep
 * the returned start offsets, so later records can refer back to earlier ones. rootFields counts
 * the root entries that CellBuffer writes, and reset clears both the stream and the count. write
 * copies the finished bytes into a ByteBuffer for reading.
 */
package app.cache.page;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/** Appends zig-zag varints; each write returns the offset at which it starts. */
public final class ByteWriter {
    public ByteBuffer buffer;
    public ByteArrayOutputStream out = new ByteArrayOutputStream();
    public int rootFields;

    public ByteWriter(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public int offset() {
        return out.size();
    }

    public void writeVarint(long value) {
        // Writes seven bits per byte, low bits first, with the high bit set while more follow; 300
        // becomes 0xAC 0x02.
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    public int zigZag(long value) {
        int start = offset();
        // Maps signed values to unsigned ones so small negatives stay short: 0→0, -1→1, 1→2, -2→3.
        writeVarint((value << 1) ^ (value >> 63));
        return start;
    }

    public int put(long... values) {
        int start = offset();
        for (long value : values) {
            zigZag(value);
        }
        return start;
    }

    public int putAll(int[] values) {
        int start = put(values.length);
        for (int value : values) {
            zigZag(value);
        }
        return start;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    public void write(ByteBuffer target) {
        byte[] bytes = toByteArray();
        target.clear();
        // Bytes beyond the target's capacity are dropped; flip then leaves the buffer ready to
        // read from position zero.
        target.put(bytes, 0, Math.min(bytes.length, target.capacity()));
        target.flip();
    }

    public void reset() {
        out.reset();
        rootFields = 0;
    }
}
