package app.content

/**
 * The id of a piece of content, typed by the kind of content it names.
 */
sealed class ContentId {
    abstract val id: String

    /** The id, as the stores name it. */
    val value: String get() = id

    data class PostId(override val id: String) : ContentId()
    data class ArticleId(override val id: String) : ContentId()
    data class EventId(override val id: String) : ContentId()
    data class PageId(override val id: String) : ContentId()
    data class SpaceId(override val id: String) : ContentId()
    data class CommunityId(override val id: String) : ContentId()
    data class LearningId(override val id: String) : ContentId()
    data class VideoId(override val id: String) : ContentId()
    data class VideoPlaylistId(override val id: String) : ContentId()
}
