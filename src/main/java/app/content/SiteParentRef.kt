package app.content

/**
 * A site that holds content directly, named by its id.
 */
data class SiteParentRef(override val id: String) : ContainerRef.Ref
