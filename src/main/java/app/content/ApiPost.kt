package app.content

/**
 * A loaded space as the post and space screens hold it: its title, how the person follows it and
 * how it is set up.
 */
data class ApiPost(
    val space: Space,
    val title: String = "",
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
) {
    /** Whether anyone may join the space by following it. */
    data class Access(val isOpen: Boolean = true)

    /** How the space reached the person: shared by this user, or found by them (null). */
    data class Share(val userId: String? = null)
}
