package communitylist

import community.CommunityListSource
import feed.Community
import redux.LoadState

/**
 * The community list's store state: the list shown, the search query, the person's account and
 * followed communities, and for each list its first-page (refresh) and next-page (load more) state.
 * The search lists are kept here; the others come from the cache.
 */
data class CommunityState(
    val source: CommunityListSource,
    val listType: CommunityListType = CommunityListType.NONE,
    val communityMap: Map<String, Community> = emptyMap(),
    val query: String? = null,
    val loadingState: LoadingState = LoadingState.Loading,
    val accountState: AccountState = AccountState.SignedOut,
    val followedCommunityIds: List<String?> = emptyList(),
    val allRefreshState: LoadState = LoadState.Loading,
    val allLoadMoreState: LoadState = LoadState.Empty,
    val followedRefreshState: LoadState = LoadState.Loading,
    val followedLoadMoreState: LoadState = LoadState.Empty,
    val writableRefreshState: LoadState = LoadState.Loading,
    val writableLoadMoreState: LoadState = LoadState.Empty,
    val shareableAllRefreshState: LoadState = LoadState.Loading,
    val shareableAllLoadMoreState: LoadState = LoadState.Empty,
    val shareableFollowedRefreshState: LoadState = LoadState.Loading,
    val shareableFollowedLoadMoreState: LoadState = LoadState.Empty,
    val searchAllCommunities: List<Community>? = null,
    val searchAllRefreshState: LoadState = LoadState.Loading,
    val searchAllLoadMoreState: LoadState = LoadState.Empty,
    val searchFollowedCommunities: List<Community>? = null,
    val searchFollowedRefreshState: LoadState = LoadState.Loading,
    val searchFollowedLoadMoreState: LoadState = LoadState.Empty,
    val searchWritableCommunities: List<Community>? = null,
    val searchWritableRefreshState: LoadState = LoadState.Loading,
    val searchWritableLoadMoreState: LoadState = LoadState.Empty,
    val searchShareableAllCommunities: List<Community>? = null,
    val searchShareableAllRefreshState: LoadState = LoadState.Loading,
    val searchShareableAllLoadMoreState: LoadState = LoadState.Empty,
    val searchShareableFollowedCommunities: List<Community>? = null,
    val searchShareableFollowedRefreshState: LoadState = LoadState.Loading,
    val searchShareableFollowedLoadMoreState: LoadState = LoadState.Empty,
)
