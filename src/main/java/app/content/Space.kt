package app.content

/**
 * A space (or community), named by its id.
 */
data class Space(override val id: String) : ContainerRef.Ref
