/*
 * Keeps a fixed-capacity ByteBuffer set to little-endian order together with a ByteWriter bound to
 * it. reset clears both for reuse, and finish passes the buffer to the writer and returns this
 * object so calls can be chained.
 */
package app.cache.page;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ByteBufferWriter {

    public ByteBuffer buffer;
    public ByteWriter writer;

    public ByteBufferWriter(int capacity) {
        buffer = ByteBuffer.allocate(capacity);

        buffer.order(ByteOrder.LITTLE_ENDIAN);

        writer = new ByteWriter(buffer);
    }

    public final void reset() {
        buffer.clear();
        writer.reset();
    }

    public final ByteBufferWriter finish() {
        writer.write(buffer);

        return this;
    }

}
