package app.content

import app.content.types.ContentType as PostKind
import localization.LocalizedString

/**
 * A loaded space as the post and space screens hold it: its title, how the person follows it and
 * how it is set up.
 */
data class ApiPost(
    val space: Space,
    val title: LocalizedString = LocalizedString(emptyMap()),
    val follow: Subscriptions = Subscriptions(hasNotifications = false, isFollowing = false),
    val settings: SpaceSettings? = null,
    val share: Share = Share(),
    /** The person who sees the space. */
    val profile: Profile? = null,
    /** Whether it shows as a community or as a space. */
    val renderingType: CommunityRenderingType? = null,
    /** Who may join it: anyone, or those whose request to join it is accepted. */
    val access: Access = Access(),
    /** Where the person's request to join it stands. */
    val membership: Membership = Membership(ApiApprovalStatus.NONE),
    /** Who made the space. */
    val owner: Profile = Profile(UserId(""), null, null),
    val subtitle: LocalizedString = LocalizedString(emptyMap()),
    val description: LocalizedString? = null,
    val activities: List<ApiActivity> = emptyList(),
    /** The kinds of post it takes. */
    val contentTypes: List<PostKind> = emptyList(),
    val thumbnail: Thumbnail? = null,
    val members: List<Profile> = emptyList(),
    val pinned: Boolean = false,
    /** Its navigation. */
    val nodes: List<Node> = emptyList(),
    val visibility: CommunityPrivacy = CommunityPrivacy.OPEN,
    val tags: List<Tag> = emptyList(),
    /** The items of its content, when loaded with it. */
    val contentItems: List<ContentItem>? = null,
) {
    /** A space as stored (app.mapper2's PostMapper reads it back by these names). */
    constructor(
        owner: Profile, title: LocalizedString, subtitle: LocalizedString, description: LocalizedString?,
        activities: List<ApiActivity>, contentTypes: List<PostKind>, thumbnail: Thumbnail?, link: Space,
        members: List<Profile>, approval: Membership, permissions: SpaceSettings, subscriptions: Subscriptions,
        pinned: Boolean, nodes: List<Node>, visibility: CommunityPrivacy, groupType: CommunityRenderingType,
        tags: List<Tag>,
    ) : this(
        space = link, title = title, follow = subscriptions, settings = permissions, renderingType = groupType,
        access = Access(isOpen = visibility != CommunityPrivacy.PRIVATE), membership = approval, owner = owner,
        subtitle = subtitle, description = description, activities = activities, contentTypes = contentTypes,
        thumbnail = thumbnail, members = members, pinned = pinned, nodes = nodes, visibility = visibility, tags = tags,
    )

    val id: Space get() = space
    val link: Space get() = space
    val approval: Membership get() = membership
    val permissions: SpaceSettings get() = settings ?: SpaceSettings()
    val subscriptions: Subscriptions get() = follow
    val groupType: CommunityRenderingType get() = renderingType ?: CommunityRenderingType.SPACE

    /** The title in the first language it has. */
    val name: String get() = title.default

    /** Whether anyone may join the space by following it. */
    data class Access(val isOpen: Boolean = true)

    /** How the space reached the person: shared by this user, or found by them (null). */
    data class Share(val userId: String? = null)
}
