package app.content

/**
 * The name that identifies an attachment, such as a video's id.
 */
data class TagName(val name: String)
