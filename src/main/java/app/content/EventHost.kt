package app.content

/**
 * A person or organisation hosting an event, with the part they play in it; as a post's link, the
 * site's page with its title as name and its address as subtitle.
 */
data class EventHost(
    val name: String?,
    val id: String,
    val url: String?,
    val image: Image?,
    val role: String?,
    val subtitle: String? = null,
)
