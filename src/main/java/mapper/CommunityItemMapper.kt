package mapper

import community.CommunityListItem
import feed.Community

/**
 * Makes a community list row from a community and the person's relation to it.
 */
object CommunityItemMapper {

    fun toListItem(
        community: Community,
        isFollowed: Boolean,
        isPending: Boolean,
        canRequestAccess: Boolean,
    ): CommunityListItem = CommunityListItem(community.id, community.title, isFollowed, isPending, canRequestAccess, community.membership)
}
