/*
 * Models the kinds of content the app shows as one sealed hierarchy with eight immutable
 * data-class variants: Page, Space, Event, Post, Article, Learning, Video and VideoPlaylist. Each
 * variant supplies the four shared members declared on Content, so code can read the id, site,
 * publication and sized images without knowing the concrete kind. The remaining fields differ by
 * kind, and so does their nullability. Because every variant is a data class, equality, hashCode
 * and copy compare and copy all constructor fields.
 */
package app.content

import datetime.DueDate
import text.LocalizedText
import app.content.types.ContentType

/**
 * Sealed, so a when expression over Content that names all eight subtypes needs no else branch,
 * and adding a subtype makes such exhaustive whens stop compiling until they handle it.
 */
sealed class Content {
    /**
     * Each subtype overrides this with its own nested ContentId type, such as PageId or PostId, so
     * code holding a concrete subtype gets the narrowed id type without a cast.
     */
    abstract val id: ContentId
    /**
     * Nullable here, but Space and Post override it with a non-null Profile, so only code that holds
     * one of those two subtypes can skip the null check.
     */
    abstract val site: Profile?
    abstract val publication: Notification2
    /**
     * A null list and an empty list are different values, so two otherwise equal items compare
     * unequal if one holds null and the other an empty list.
     */
    abstract val sizedImages: List<Image>?

    data class Page(
        override val id: ContentId.PageId,
        val author: Author,
        val contentType: String?,
        val excerpt: String?,
        val image: Image?,
        val metadata: List<MetadataItem>?,
        val parent: ContainerRef,
        override val publication: Notification2,
        val publishedAt: DueDate?,
        val reactions: app.content.Event?,
        override val site: Profile?,
        override val sizedImages: List<Image>?,
        val title: String?,
        val canShare: Boolean,
    ) : Content()

    /**
     * The only variant whose slug, title and description are LocalizedText rather than String. It
     * has no author, parent or reactions, and it lists its members instead.
     */
    data class Space(
        override val id: ContentId.SpaceId,
        val slug: LocalizedText,
        override val site: Profile,
        val title: LocalizedText,
        val description: LocalizedText?,
        override val publication: Notification2,
        val thumbnail: Thumbnail?,
        val visibility: CommunityPrivacy,
        val myMembership: Membership,
        val myPermissions: Permissions?,
        val mySubscriptions: Subscriptions,
        val members: List<Author>,
        val renderingType: CommunityRenderingType,
        override val sizedImages: List<Image>?,
    ) : Content() {
        // Space.myPermissions may be null, which compares unequal to a Permissions with all
        // flags false.
        data class Permissions(
            val canContribute: Boolean = false,
            val canRequestMembership: Boolean = false,
            val canSubscribe: Boolean = false,
            val isOrganizer: Boolean = false,
            val isDownloader: Boolean = false,
            val canManageDownloads: Boolean = false,
        )
    }


    /**
     * The reactions field must name app.content.Event in full, because inside Content the simple
     * name Event resolves to this nested class. Here startAt, endAt and title are non-null, unlike
     * the optional dates and titles in the other variants.
     */
    data class Event(
        override val id: ContentId.EventId,
        val author: Author,
        val startAt: DueDate,
        val endAt: DueDate,
        val featuredImage: Image?,
        val title: String,
        val intro: String?,
        val externalUrl: EventHost?,
        val organizers: List<Author>?,
        val commentCount: Int,
        val reactions: app.content.Event?,
        override val site: Profile?,
        override val sizedImages: List<Image>?,
        val parent: ContainerRef,
        override val publication: Notification2,
        val attendancy: Attendancy,
        val impressionCount: Int?
    ) : Content()

    /**
     * Site is non-null here. The fields from canMarkAsRelevant onward default to null, so callers
     * can leave them out, while every earlier parameter must be passed. imageDetails names
     * media.Image explicitly, a different type from the package Image used by images and
     * sizedImages.
     */
    data class Post(
        override val id: ContentId.PostId,
        val title: String?,
        val content: String?,
        val articleAttachment: ArticleAttachment?,
        val playVideoAttachment: EventVideo?,
        val eventAttachment: EventAttachment?,
        val author: Author,
        val canDelete: Boolean,
        val canEdit: Boolean,
        val canMove: Boolean,
        val canShare: Boolean,
        val parent: ContainerRef,
        val isAnswered: Boolean,
        val isPinStatusDisplayed: Boolean,
        val reactions: app.content.Event?,
        val shares: List<Share>?,
        val mentions: List<Mention>?,
        override val site: Profile,
        val tags: List<Tag>?,
        val files: List<File>?,
        val images: List<Image>?,
        val links: List<Link>?,
        override val sizedImages: List<Image>?,
        override val publication: Notification2,
        val type: ContentType?,
        val vote: Vote?,
        val impressionCount: Int?,
        val canMarkAsRelevant: Boolean? = null,
        val hasRelevantComment: Boolean? = null,
        val hasScoreVotingSystem: Boolean? = null,
        val attachmentCount: Int? = null,
        val startDate: DueDate? = null,
        val endDate: DueDate? = null,
        val link: String? = null,
        val postStatus: PostStatus? = null,
        val url: String? = null,
        val version: Int? = null,
        val visibleInCommunitiesCount: Int? = null,
        val imageDetails: List<media.Image>? = null,
    ) : Content()

    /**
     * Holds the same optional title, excerpt, image and publish date as Page, but has no
     * contentType, metadata or canShare fields.
     */
    data class Article(
        override val id: ContentId.ArticleId,
        val title: String?,
        val excerpt: String?,
        val image: Image?,
        val publishedAt: DueDate?,
        val author: Author,
        override val site: Profile?,
        val reactions: app.content.Event?,
        override val sizedImages: List<Image>?,
        val parent: ContainerRef,
        override val publication: Notification2,
        val impressionCount: Int?
    ) : Content()

    /**
     * Has no author, parent or reactions, and its url is LocalizedText. Nothing here checks that
     * progress falls within any range.
     */
    data class Learning(
        override val id: ContentId.LearningId,
        override val publication: Notification2,
        override val site: Profile?,
        override val sizedImages: List<Image>?,
        val title: LocalizedText,
        val mainCategoryTitle: LocalizedText?,
        val image: Image?,
        val learningType: LearningKind,
        val url: LocalizedText?,
        val progress: Long?,
        val isRecommended: Boolean,
    ) : Content()

    /**
     * numberOfViews is always present, while duration, createdAt and thumbnail may be null.
     */
    data class Video(
        override val id: ContentId.VideoId,
        val parent: ContainerRef,
        override val publication: Notification2,
        val reactions: app.content.Event?,
        override val site: Profile?,
        val author: Author,
        val createdAt: DueDate?,
        val duration: Long?,
        val thumbnail: Image?,
        val title: String?,
        val description: String?,
        val numberOfViews: Long,
        override val sizedImages: List<Image>?,
    ) : Content()

    /**
     * Unlike Video, it has no duration or creation date, and its videoCount may be null.
     */
    data class VideoPlaylist(
        override val id: ContentId.VideoPlaylistId,
        val parent: ContainerRef,
        override val publication: Notification2,
        val reactions: app.content.Event?,
        override val site: Profile?,
        val author: Author,
        val thumbnail: Image?,
        val title: String?,
        val description: String?,
        val videoCount: Long?,
        override val sizedImages: List<Image>?,
    ) : Content()
}
