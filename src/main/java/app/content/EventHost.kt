package app.content

/**
 * A person or organisation hosting an event, with the part they play in it.
 */
data class EventHost(
    val name: String?,
    val id: String,
    val url: String?,
    val image: Image?,
    val role: String?,
)
