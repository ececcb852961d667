package app.content

/**
 * A video attached to a post, named by its attachment.
 */
data class EventVideo(val attachment: TagName) {
    /** The video, by the media id its attachment names. */
    val video: MediaId get() = MediaId(attachment.name)
}
