package app.content

/**
 * Where a piece of content lives: a community, a space, a video gallery or a site. Only
 * communities and spaces carry a privacy.
 */
sealed class ContainerRef {
    /**
     * The container itself; its id is what every kind shares.
     */
    abstract val ref: Ref
    abstract val title: String?
    abstract val description: String?
    abstract val url: String?

    interface Ref {
        val id: String
    }

    data class CommunityContainer(
        val community: CommunityRef,
        override val title: String?,
        override val description: String?,
        override val url: String?,
        val privacy: CommunityPrivacy?,
    ) : ContainerRef() {
        override val ref: Ref get() = community
    }

    data class SpaceContainer(
        val space: Space,
        override val title: String?,
        override val description: String?,
        override val url: String?,
        val privacy: CommunityPrivacy?,
    ) : ContainerRef() {
        override val ref: Ref get() = space
    }

    data class VideoGalleryContainer(
        val videoGallery: VideoGalleryRef,
        override val title: String?,
        override val description: String?,
        override val url: String?,
    ) : ContainerRef() {
        override val ref: Ref get() = videoGallery
    }

    data class SiteParentContainer(
        val site: SiteParentRef,
        override val title: String?,
        override val description: String?,
        override val url: String?,
    ) : ContainerRef() {
        override val ref: Ref get() = site
    }
}
