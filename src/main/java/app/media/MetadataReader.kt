package app.media

import android.net.Uri

/**
 * Reads the size, bitrate and orientation of the video at a uri.
 */
interface MetadataReader {
    suspend fun readMetadata(uri: Uri): VideoMetadataResult
}
