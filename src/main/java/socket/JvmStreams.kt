package socket

import okio.sink
import okio.source
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket

/** Sources and sinks over JVM streams and sockets, made by okio. */
object JvmStreams {
    /** Android may throw an AssertionError for a failed getsockname, which is an I/O failure. */
    @JvmStatic
    fun isAssertionError(error: AssertionError): Boolean =
        error.cause != null && error.message?.contains("getsockname failed") == true

    @JvmStatic
    fun sourceOf(socket: Socket): ByteSource = ByteSource(socket.source())

    @JvmStatic
    fun sinkOf(socket: Socket): ByteSink = ByteSink(socket.sink())

    @JvmStatic
    fun sinkOf(outputStream: OutputStream): ByteSink = ByteSink(outputStream.sink())

    @JvmStatic
    fun sourceOf(inputStream: InputStream): ByteSource = ByteSource(inputStream.source())
}
