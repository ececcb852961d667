package video

/**
 * Builds the url of a video's thumbnail image from the video's id.
 */
interface VideoThumbnailUrlBuilder {
    fun build(videoId: String?): String?
}
