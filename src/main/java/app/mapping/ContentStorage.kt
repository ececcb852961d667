/*
 * Turns each kind of space block into its database row, and rebuilds a post from its row. The
 * toStorage functions copy a block's id, title and parent container, with more fields for pages,
 * posts and articles. Events, kinds, profiles and nodes are handed to their own mappers. users and
 * files pull out a block's named people and attached files, and toPinnedRows gives each block its
 * place in a feed. toPostBlock works the other way, from a post row and the author's user row when
 * there is one.
 */
package app.mapping

import app.article.DbArticle
import app.base.delegate.TenantId
import app.content.Author
import app.content.CommunityRenderingType
import app.content.Content
import app.content.ContentId
import app.content.Image
import app.content.LearningKind
import app.content.Membership
import app.content.Node
import app.content.Notification2
import app.content.Profile
import app.content.Space
import app.db.file.DbContentFile
import app.db.post.DbPost
import app.db.user.UserAdapter
import app.db.video.DbVideo
import app.db.videoplaylist.DbVideoPlaylist
import app.domain.ContentType
import app.event.db.DbEvent
import app.mapper2.toApiKind
import app.mapper2.toDomainApprovalStatus
import app.mapper2.toDomainGroupType
import app.mapper2.toDomainKind
import app.page.db.DbPage
import app.page.db.LearningMetadata
import app.space.db.DbFeedBlock
import app.space.model.ProviderUriMapper
import domain.DomainPostKind
import imagemapping.toLearningImage
import storage.common.DbNode
import storage.common.DomainGroupType
import storage.common.LearningImage
import storage.common.LearningObjectType
import storage.common.LearningType
import storage.common.ProfileDto

// How a space's blocks are kept on the device (app.space.repository.SpaceRepositoryImpl), and read
// back.

fun Content.Page.toStorage(): DbPage = DbPage(
    page_id = id.value,
    page_type = LearningType.PAGE,
    page_title = title,
    page_excerpt = excerpt,
    page_image = image?.toLearningImage(),
    page_metadata = metadata?.mapNotNull { item -> item.value?.let { LearningMetadata(item.label, it) } },
    page_published_at = publishedAt,
    page_author_id = author.id,
    page_site = site?.toDomain(),
    page_reactions = reactions?.let(ReactionMapper::toEventDto),
    page_parent = ContainerMapper.toContainerDto(parent),
    page_content_type = contentType,
    page_can_share = canShare,
)

/**
 * A null type is stored as DomainPostKind.DEFAULT, and toPostBlock reads post_kind back through
 * toApiKind, so a post with no type comes back with whatever kind DEFAULT maps to. Only the
 * author's id is kept; mentions and files are left to users and files.
 */
fun Content.Post.toStorage(): DbPost = DbPost(
    post_id = id.value,
    post_kind = type?.toDomainKind() ?: DomainPostKind.DEFAULT,
    post_tags = tags?.let(TagMapper::toTagDtos),
    post_article = articleAttachment?.let(PackMapper::toStorage),
    post_title = title,
    post_content = content,
    post_author_id = author.id,
    post_parent = ContainerMapper.toContainerDto(parent),
    post_site = site.toDomain(),
)

/**
 * Only the id, title and parent are kept, so any other field of the video is lost once the row is
 * read back.
 */
fun Content.Video.toStorage(): DbVideo = DbVideo(id.value, title, ContainerMapper.toContainerDto(parent))

/**
 * Keeps the same three fields as a video row.
 */
fun Content.VideoPlaylist.toStorage(): DbVideoPlaylist =
    DbVideoPlaylist(id.value, title, ContainerMapper.toContainerDto(parent))

fun Content.Event.toStorage(): DbEvent = ItemMapper.toStorage(this)

/**
 * impressionCount is widened to Long, and a null count stays null. Unlike a page, an article's
 * metadata, content type and share flag are not stored.
 */
fun Content.Article.toStorage(): DbArticle = DbArticle(
    article_id = id.value,
    article_type = LearningType.ARTICLE,
    article_title = title,
    article_excerpt = excerpt,
    article_image = image?.toLearningImage(),
    article_published_at = publishedAt,
    article_author_id = author.id,
    article_site = site?.toDomain(),
    article_reactions = reactions?.let(ReactionMapper::toEventDto),
    article_parent = ContainerMapper.toContainerDto(parent),
    article_impression_count = impressionCount?.toLong(),
)

fun LearningKind.toStorage(): LearningObjectType = KindMapper.toStorage(this)

/**
 * Only the url is kept; the image's other fields are dropped.
 */
fun Image.toLearningImage(): LearningImage = url.toLearningImage()

/**
 * toPostBlock reads a post's site back through ProfileMapper.toProfile.
 */
fun Profile.toDomain(): ProfileDto = ProfileMapper.toProfileRecord(this)

/** A space's members, by their ids. */
fun List<Author>.toDomain(): List<Any?> = map { it.id }

/**
 * Starts from ProviderUriMapper.NONE and sets only its approval status, so every other value of
 * NONE stays as it is.
 */
fun Membership.toDomain(): ProviderUriMapper = ProviderUriMapper.NONE.withStatus(status.toDomainApprovalStatus())

fun CommunityRenderingType.toDomain(): DomainGroupType = toDomainGroupType()

fun List<Node>.toStorageList(): List<DbNode> = NodeMapper.toStorageList(this)

/** The people a block names besides its author: a post's mentions, an event's organizers. */
fun Content.users(): List<Author>? = when (this) {
    is Content.Post -> mentions?.map { Author(it.userId.value, it.name) }
    is Content.Event -> organizers
    else -> null
}

/** The files attached to a block: a post's files. */
fun Content.files(): List<DbContentFile>? = when (this) {
    is Content.Post -> files?.map { DbContentFile(it.id, id.value, it.name, it.url) }
    else -> null
}

/** The rows of [this] blocks in the space's feed of [contentType], from [position] on. */
fun List<Content>.toPinnedRows(space: Space, contentType: ContentType, position: Long): List<DbFeedBlock> =
    mapIndexed { index, block -> DbFeedBlock(space.id, contentType, position + index, block.storageType(), block.id.value) }

/**
 * The when has no else, so a new Content subtype stops this from compiling until it is given a
 * LearningType. The type goes into each feed row beside the block id.
 */
private fun Content.storageType(): LearningType = when (this) {
    is Content.Article -> LearningType.ARTICLE
    is Content.Event -> LearningType.EVENT
    is Content.Post -> LearningType.POST
    is Content.Video -> LearningType.VIDEO
    is Content.VideoPlaylist -> LearningType.VIDEO_PLAYLIST
    is Content.Page -> LearningType.PAGE
    is Content.Space -> LearningType.SPACE
    is Content.Learning -> LearningType.LEARNING
}

/** Each block once, where it first shows. */
fun List<Content>.normalizeBlocks(): List<Content> = distinctBy { it.id }

/** The blocks as the feed shows them, in order. */
fun List<Content>.toDisplayList(): List<Content> = toList()

/** A stored post, with its author as [user] keeps them (else by id alone). */
fun DbPost.toPostBlock(user: UserAdapter?): Content.Post {
    // Name, picture and email come from user's profile, and role and site from user. With no user
    // or no profile, name, picture and email stay null and only the id is certain.
    val author = Author(
        id = post_author_id,
        name = user?.user_profile?.fullName,
        imageUrl = user?.user_profile?.profilePictureUrl,
        email = user?.user_profile?.email,
        role = user?.user_role,
        site = TenantId(user?.user_site.orEmpty()),
    )
    // Parsed once, because the same parent goes into both the post and its publication.
    val parent = ContainerMapper.fromContainerDto(post_parent)
    // Only what DbPost keeps comes back: id, title, content, article, tags, kind and site. Every
    // can flag is false, and reactions, mentions, files and images are null, whatever the post had
    // when stored. publication is a NewNotification made from the post id, author and parent.
    return Content.Post(
        id = ContentId.PostId(post_id),
        title = post_title,
        content = post_content,
        articleAttachment = post_article?.let(PackMapper::toDomain),
        playVideoAttachment = null,
        eventAttachment = null,
        author = author,
        canDelete = false,
        canEdit = false,
        canMove = false,
        canShare = false,
        parent = parent,
        isAnswered = false,
        isPinStatusDisplayed = false,
        reactions = null,
        shares = null,
        mentions = null,
        site = post_site?.let(ProfileMapper::toProfile) ?: Profile(app.content.UserId(""), null, null),
        tags = post_tags?.let(TagMapper::toTags),
        files = null,
        images = null,
        links = null,
        sizedImages = null,
        publication = Notification2.NewNotification(post_id, author, parent),
        type = post_kind.toApiKind(),
        vote = null,
        impressionCount = null,
    )
}
