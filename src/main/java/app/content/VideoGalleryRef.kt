package app.content

/**
 * A video gallery, named by its id.
 */
data class VideoGalleryRef(override val id: String) : ContainerRef.Ref
