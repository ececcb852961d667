/*
 * Builds a video's thumbnail URL from the stored cell URL and organization ID, or returns null
 * when the cell parameters are absent, the video ID is null or blank, or the organization ID is
 * blank.
 */
package app.video

import android.net.Uri
import app.account.ScreenModel
import video.VideoThumbnailUrlBuilder

class ThumbnailUrlBuilder(
    private val organizationTokenLocalDataSource: ScreenModel,
) : VideoThumbnailUrlBuilder {
    override fun build(videoId: String?): String? {
        val params = organizationTokenLocalDataSource.cell ?: return null
        val baseUrl = Uri.parse(params.cellUrl)
        val orgId = params.organizationId

        return if (videoId.isNullOrBlank() || orgId.isBlank()) {
            null
        } else {
            // For organization o1 and video v9 this yields
            // <cell>/v2/organizations/o1/videos/v9/thumbnail.jpg, with each segment encoded by
            // appendPath.
            baseUrl
                .buildUpon()
                .appendPath("v2")
                .appendPath("organizations")
                .appendPath(orgId)
                .appendPath("videos")
                .appendPath(videoId)
                .appendPath("thumbnail.jpg")
                .build()
                .toString()
        }
    }
}
