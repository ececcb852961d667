/*
 * Streams an InputStream as an OkHttp request body in chunks, reporting the running byte count to
 * an optional listener after each chunk.
 */
package app.network

import app.common.lengthOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.internal.closeQuietly
import okio.BufferedSink
import okio.source
import java.io.InputStream

class InputStreamRequestBody(
        private val inputStream: InputStream,
        private val contentType: String,
    private val listener: ProgressListener?
) : RequestBody() {

    /**
     * An unknown length is reported as -1, and listeners then receive -1 as contentLength.
     */
    override fun contentLength(): Long = lengthOrNull(inputStream) ?: -1L

    override fun contentType() = contentType.toMediaTypeOrNull()

    override fun writeTo(sink: BufferedSink) {
        try {
            // This is queried once per write and is -1 when the stream length cannot be
            // determined.
            val totalBytes = contentLength()
            var written = 0L
            var read: Long
            // Each pass wraps the same stream in a fresh okio source and reads at most 2048 bytes
            // into the sink's buffer; -1 signals the end of the stream.
            while (inputStream.source().read(sink.buffer, DEFAULT_BUFFER_SIZE.toLong())
                            .also { read = it } != -1L
            ) {
                written += read
                sink.flush()
                listener?.onProgress(written, totalBytes)
            }
        } finally {
            // This runs whether the copy finishes or throws.
            inputStream.closeQuietly()
        }
    }

    interface ProgressListener {
        fun onProgress(bytesWritten: Long, contentLength: Long)
    }

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 2048L
    }
}
