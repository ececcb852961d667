package app.compression

/** How a video is compressed: to [targetSize] pixels high, at [bitrate] bits per second. */
data class CompressionSettings(val targetSize: Int, val bitrate: Long)
