/*
 * Stateless static facade for byte I/O. Adapters from sockets and java.io streams, plus the
 * assertion check, go to JvmStreams, while wrapping, buffering and the discarding sink go to
 * VoidResult. Each method forwards its argument and returns the helper's result unchanged.
 */
package socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class SocketUtils {
    public static final boolean isAssertionError(AssertionError assertionError) {
        return JvmStreams.isAssertionError(assertionError);
    }

    public static final CookbookEntry wrapChannel(ByteSink sink) {
        return VoidResult.wrapChannel(sink);
    }

    public static final EditItem buffer(ByteSource source) {
        return VoidResult.buffer(source);
    }

    /**
     * Any IOException raised while reaching the socket's stream propagates to the caller.
     */
    public static final ByteSource sourceOf(Socket socket) throws IOException {
        return JvmStreams.sourceOf(socket);
    }

    public static final ByteSink sinkOf(Socket socket) throws IOException {
        return JvmStreams.sinkOf(socket);
    }

    public static final ByteSink blackholeSink() {
        return VoidResult.blackholeSink();
    }

    /**
     * Overloads of sinkOf and sourceOf differ only in their input type.
     */
    public static final ByteSink sinkOf(OutputStream outputStream) {
        return JvmStreams.sinkOf(outputStream);
    }

    public static final ByteSource sourceOf(InputStream inputStream) {
        return JvmStreams.sourceOf(inputStream);
    }
}
