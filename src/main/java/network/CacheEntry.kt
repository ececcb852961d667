/*
 * Writes a response's send time, receive time and headers to an okio sink as newline-terminated
 * text, and reads the same layout back from a source. writeTo emits the two times, then a line
 * count, then one name:value line per header value, so the source constructor must read lines in
 * exactly that order.
 */
package network

import networkutil.HeaderParser
import okio.BufferedSink
import okio.BufferedSource

class CacheEntry {

    private val sentRequestMillis: Long
    private val receivedResponseMillis: Long
    val headers: NetworkHeaders

    /**
     * headers defaults to the response's own headers, but a caller may pass a different set to
     * store.
     */
    constructor(response: NetworkResponse, headers: NetworkHeaders = response.headers) {
        this.sentRequestMillis = response.requestMillis
        this.receivedResponseMillis = response.responseMillis
        this.headers = headers
    }

    fun writeTo(sink: BufferedSink) {
        sink
            .writeDecimalLong(sentRequestMillis)
            .writeByte('\n'.code.toByte().toInt())
        sink
            .writeDecimalLong(receivedResponseMillis)
            .writeByte('\n'.code.toByte().toInt())
        val entries = headers.data.entries
        // Total number of header lines, one per value.
        val size = entries.sumOf { it.value.size }
        sink
            .writeDecimalLong(size.toLong())
            .writeByte('\n'.code.toByte().toInt())
        entries.forEach { (name, values) ->
            for (value in values) {
                sink
                    .writeUtf8(name)
                    .writeUtf8(":")
                    .writeUtf8(value)
                    .writeByte('\n'.code.toByte().toInt())
            }
        }
    }

    /**
     * A missing trailing newline makes readUtf8LineStrict throw, and a non-numeric time or count
     * makes toLong or toInt throw.
     */
    constructor(source: BufferedSource) {
        this.sentRequestMillis = source
            .readUtf8LineStrict()
            .toLong()
        this.receivedResponseMillis = source
            .readUtf8LineStrict()
            .toLong()
        val builder = NetworkHeaders.Builder()
        val varyLength = source
            .readUtf8LineStrict()
            .toInt()
        // varyLength is the line count from writeTo, so a name with two values takes two of these
        // lines.
        repeat(varyLength) {
            val line = source.readUtf8LineStrict()
            HeaderParser.parseLine(builder, line)
        }

        this.headers = builder.build()
    }
}
