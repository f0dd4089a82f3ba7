package socket

import okio.buffer

/** Buffering and the sink that drops what it is given, made by okio. */
object VoidResult {
    @JvmStatic
    fun wrapChannel(sink: ByteSink): CookbookEntry = CookbookEntry(sink.buffer())

    @JvmStatic
    fun buffer(source: ByteSource): EditItem = EditItem(source.buffer())

    @JvmStatic
    fun blackholeSink(): ByteSink = ByteSink(okio.blackholeSink())
}
