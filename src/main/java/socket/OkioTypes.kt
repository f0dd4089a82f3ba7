package socket

import okio.BufferedSink
import okio.BufferedSource
import okio.ForwardingSink
import okio.ForwardingSource
import okio.Sink
import okio.Source

/** A byte sink, handed on to okio. */
class ByteSink(delegate: Sink) : ForwardingSink(delegate)

/** A byte source, handed on to okio. */
class ByteSource(delegate: Source) : ForwardingSource(delegate)

/** A buffered byte sink; okio's own buffered sink is [sink]. */
class CookbookEntry(val sink: BufferedSink) : Sink by sink

/** A buffered byte source; okio's own buffered source is [source]. */
class EditItem(val source: BufferedSource) : Source by source
