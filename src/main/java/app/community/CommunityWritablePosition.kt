package app.community

/**
 * Place of one community in the list of communities the user can write to, lowest first.
 */
data class CommunityWritablePosition(
    val communityId: String,
    val position: Long,
)
