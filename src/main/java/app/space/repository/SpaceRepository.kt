package app.space.repository

import app.content.ApiApprovalStatus
import app.content.ApiPost
import app.content.Content
import app.content.Node
import app.content.Space
import app.content.SpaceIdentifier
import app.content.Subscriptions
import app.feed.api.ApiFeedType
import kotlinx.coroutines.flow.Flow

/**
 * The spaces kept on the device: a space, its navigation, how the person follows and joins it, and
 * the blocks of its feeds and the posts pinned to it, which its observers get again on each change.
 */
interface SpaceRepository {
    fun pinPosts(spaceId: Space)
    fun runInTransaction(block: () -> Unit)
    fun replacePinnedBlocks(spaceId: Space, blockList: List<Content>)
    fun replaceFeedBlocks(spaceId: Space, feedType: ApiFeedType, blockList: List<Content>)
    fun updateMembershipStatus(spaceId: Space, membershipRequestStatus: ApiApprovalStatus)
    fun observePinnedPosts(spaceId: Space): Flow<List<Content.Post>>
    fun updateFeed(spaceId: Space, feedType: ApiFeedType)
    fun removeSpace(spaceId: Space)
    fun observeBlocks(spaceId: Space, feedType: ApiFeedType): Flow<List<Content>>
    fun saveSpace(space: ApiPost)
    fun updateNavigation(spaceId: Space, navigation: List<Node>)
    fun observeSpace(identifier: SpaceIdentifier): Flow<ApiPost?>
    fun saveBlocks(blockList: List<Content>)
    fun clearAll()
    fun updateSubscriptions(spaceId: Space, subscriptions: Subscriptions)
}
