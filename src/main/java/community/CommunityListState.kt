package community

import app.space.model.ProviderUriMapper
import communitylist.CommunityListType
import feed.Community
import redux.LoadState

/**
 * What the community list shows: the list and its items, the query, the load states of the first
 * and next pages, the follow panel, whether someone is signed in and whether their data is loaded.
 */
data class CommunityListState(
    val source: CommunityListSource,
    val type: CommunityListType,
    val communityMap: Map<String, Community>,
    val query: String?,
    val items: CommunityListItems,
    val refreshState: LoadState,
    val loadMoreState: LoadState,
    val viewState: ViewState,
    val isSignedIn: Boolean,
    val isLoaded: Boolean,
)

/**
 * The list's rows, or why there are none.
 */
sealed class CommunityListItems {
    data class Loaded(val items: List<CommunityListItem>) : CommunityListItems()
    object Empty : CommunityListItems()
    object Loading : CommunityListItems()
    data class Error(val error: errors.ErrorMessage) : CommunityListItems()
}

/**
 * One row: the community, whether it is followed, whether the person's follows are still loading
 * (the follow button waits), whether they may ask to join it, and where their membership of a
 * closed one stands.
 */
data class CommunityListItem(
    val id: String,
    val title: String,
    val isFollowed: Boolean,
    val isPending: Boolean,
    val canRequestAccess: Boolean,
    val membership: ProviderUriMapper? = null,
)
