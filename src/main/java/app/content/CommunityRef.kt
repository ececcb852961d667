package app.content

/**
 * A community, named by its id.
 */
data class CommunityRef(override val id: String) : ContainerRef.Ref
