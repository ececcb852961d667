package app.remote

/**
 * The community or space a piece of content was posted in, as the backend sends it.
 */
data class ContainerParent(
    val id: String? = null,
    val type: MediaDataSource? = null,
    val title: String? = null,
    val description: String? = null,
    val url: String? = null,
)
