package app.content

/**
 * A video attached to a post, named by its attachment.
 */
data class EventVideo(val attachment: TagName)
