/*
 * Reads a video's rotation, pixel size, bitrate and file size from a content URI on the default
 * dispatcher. A read-only descriptor is opened through the MAM content resolver wrapper and handed
 * to a MAM metadata retriever. The retriever is released in finally, and the descriptor is then
 * closed by use. A null descriptor gives a Failure, while other problems surface as thrown
 * exceptions.
 */
package app.video

import android.content.ContentResolver
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.core.DispatcherProvider
import app.common.MediaFiles
import errors.ErrorMessage
import app.media.MetadataReader
import app.media.VideoMetadataResult
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement
import com.microsoft.intune.mam.client.media.MAMMediaMetadataRetriever
import kotlinx.coroutines.withContext
import java.io.FileDescriptor

class MetadataExtractor(
    private val dispatcherProvider: DispatcherProvider,
    private val contentResolver: ContentResolver
) : MetadataReader {
    override suspend fun readMetadata(uri: Uri): VideoMetadataResult =
        withContext(dispatcherProvider.default()) {
            // A null descriptor returns a Failure whose message carries the URI, so nothing below
            // runs.
            val descriptor = MAMContentResolverManagement.openFileDescriptor(contentResolver, uri, "r")
                ?: return@withContext VideoMetadataResult.Failure(
                    ErrorMessage.of("Unable to find file at $uri")
                )

            descriptor.use {
                val fileDescriptor: FileDescriptor = descriptor.fileDescriptor
                val mediaMetadataRetriever = MAMMediaMetadataRetriever()
                try {
                mediaMetadataRetriever.setDataSource(fileDescriptor)

                // Each key is forced non-null with !!, so a missing key throws
                // NullPointerException instead of giving a Failure, and text that is not a number
                // throws NumberFormatException during parsing below.
                val rotationString: String = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
                )!!

                val widthString: String = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
                )!!

                val heightString: String = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
                )!!

                val bitrateString: String = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_BITRATE
                )!!

                // Aspect ratio uses the stored width and height without regard to rotation, so
                // 1920 by 1080 at rotation 90 gives 1.777 but isRightSideUp false, while rotation
                // 180 gives true.
                VideoMetadataResult.Success(
                    bitrate = bitrateString.toLong(),
                    heightPx = heightString.toInt(),
                    widthPx = widthString.toInt(),
                    aspectRatio = widthString.toFloat() / heightString.toFloat(),
                    rotationDegrees = rotationString.toInt(),
                    isRightSideUp = widthString.toFloat() / heightString.toFloat() >= 0f &&
                        (rotationString.toInt() == 0 || rotationString.toInt() == 180),
                    fileSizeBytes = MediaFiles.sizeOf(uri, contentResolver),
                )
                } finally {
                    // Releasing here frees the retriever even when a key or a parse throws.
                    mediaMetadataRetriever.release()
                }
            }
        }
}
