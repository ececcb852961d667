package app.media

import errors.ErrorMessage

/**
 * What a MetadataReader found out about a video, or why it could not.
 */
sealed class VideoMetadataResult {
    data class Success(
        val bitrate: Long,
        val heightPx: Int,
        val widthPx: Int,
        val aspectRatio: Float,
        val rotationDegrees: Int,
        val isRightSideUp: Boolean,
        val fileSizeBytes: Long,
    ) : VideoMetadataResult()

    data class Failure(val error: ErrorMessage) : VideoMetadataResult()
}
