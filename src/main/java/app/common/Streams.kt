package app.common

import java.io.ByteArrayInputStream
import java.io.FileInputStream
import java.io.InputStream

/**
 * The number of bytes left in the stream when it can tell without reading them, else null.
 */
fun lengthOrNull(inputStream: InputStream): Long? =
    when (inputStream) {
        is FileInputStream -> inputStream.channel.let { it.size() - it.position() }
        is ByteArrayInputStream -> inputStream.available().toLong()
        else -> null
    }
