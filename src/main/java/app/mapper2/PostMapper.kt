/*
 * Converts a post between its API form and the stored DomainPost, handing each field to the small
 * mappers in this package and to the Localized, Profile, Tag, Member and Node mappers. The domain
 * direction always sets kind to SPACE and copies the permission flags one by one. The reverse
 * first rebuilds SpaceSettings through toApiPermissions and gives up with null if that fails.
 * After that, optional stored lists become empty lists and pinned defaults to false.
 */
package app.mapper2

import app.content.ApiPost as ApiPost2
import app.di.MemberMapper
import app.mapping.NodeMapper
import app.mapping.ProfileMapper
import app.mapping.TagMapper
import app.mapping.LocalizedMapper as LocalizedTextMapper
import app.space.db.DomainPost
import app.space.db.PostDto
import app.content.Space as EndpointInterceptor
import app.content.Thumbnail
import app.domain.ImageType
import storage.common.ContainerType

// mapping ApiPost2 -> DomainPost
fun ApiPost2.toDomainPost(): DomainPost = DomainPost(
    kind = ContainerType.SPACE,
    id = link.id,
    title = LocalizedTextMapper.toStorage(title),
    subtitle = LocalizedTextMapper.toStorage(subtitle),
    description = description?.let(LocalizedTextMapper::toStorage),
    author = ProfileMapper.toProfileRecord(owner),
    tags = TagMapper.toTagDtos(tags),
    activities = activities.toDomainActivities(),
    contentTypes = contentTypes.toDomainKinds(),
    thumbnailUrl  = thumbnail?.url,
    thumbnailType = thumbnail?.toDomainImageType(),
    members = MemberMapper.toDomainMembers(members),
    approval = approval.toDomainApproval(),
    allowComments       = permissions.allowComments,
    allowLikes          = permissions.allowLikes,
    allowPermaLink      = permissions.allowPermaLink,
    allowEditForever    = permissions.allowEditForever,
    allowDeleteForever  = permissions.allowDeleteForever,
    allowPin            = permissions.allowPin,
    allowHide           = permissions.allowHide,
    subscriptions = subscriptions.toDomainPair(),
    visibility = visibility.toDomainVisibility(),
    groupType = groupType.toDomainGroupType(),
    isPinned = pinned
)

// mapping PostDto -> ApiPost2; null when any permission flag is missing
fun PostDto.toApiPost(): ApiPost2? {
    // This check runs first, so no other field is converted when a permission flag is missing, and
    // the caller gets null for the whole post.
    val permissions = toApiPermissions() ?: return null
    // a missing thumbnail type is treated as a cover image
    val type = thumbnailType ?: ImageType.COVER
    // Activities missing their data are dropped rather than failing the post. For example, a
    // stored FEED plus a DRIVE with no driveId yields a list with only Feed.
    return ApiPost2(
        owner = ProfileMapper.toProfile(author),
        title = LocalizedTextMapper.toDomain(title),
        subtitle = LocalizedTextMapper.toDomain(subtitle),
        description = description?.let(LocalizedTextMapper::toDomain),
        activities = activities?.mapNotNull { it.toApiActivity() } ?: emptyList(),
        contentTypes = contentTypes?.map { it.toApiKind() } ?: emptyList(),
        thumbnail = thumbnailUrl?.let { href ->
            when (type) {
                // thumbnailType is consulted only when a URL is present. A stored type with no URL
                // gives no thumbnail.
                ImageType.SMALL -> Thumbnail.Small(href)
                ImageType.COVER -> Thumbnail.Cover(href)
            }
        },
        link = EndpointInterceptor(id),
        members = members?.let(MemberMapper::toStorageMembers) ?: emptyList(),
        approval = approval.toApiApproval(),
        permissions = permissions,
        subscriptions = subscriptions.toApiPair(),
        pinned = isPinned ?: false,
        nodes = nodes?.let(NodeMapper::toDomainList) ?: emptyList(),
        visibility = visibility.toApiVisibility(),
        groupType = groupType.toApiGroupType(),
        tags = tags?.let(TagMapper::toTags) ?: emptyList()
    )
}
