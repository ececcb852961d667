package postdetails

/**
 * What a post details screen is opened with: the post, where it was opened from (a community,
 * a notification, the app itself) and whether its tags start expanded.
 */
data class PostDetailsArguments(
    val postId: String,
    val openFromCommunityId: String?,
    val forceExpandedTags: Boolean,
    val notificationId: String?,
    val communityId: String?,
    val isFromNotification: Boolean,
    val isFromApp: Boolean,
)
