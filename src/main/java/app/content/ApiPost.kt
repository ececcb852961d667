package app.content

/**
 * A loaded space as the post and space screens hold it.
 */
data class ApiPost(
    val space: Space,
)
