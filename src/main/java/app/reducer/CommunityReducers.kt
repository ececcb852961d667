package app.reducer

import app.community.post.CommunityAction
import app.community.post.PostMode
import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent
import redux.LoadState

object CommunityReducers {

	/**
	 * The community the post goes to, loaded each time the editor starts in one (with the post being
	 * edited: either failing fails the editor); a new post from the community list may change it.
	 */
	val communityReducer = fun(state: SavePostState, action: SavePostAction): SavePostState =
		when (action) {
			is ScreenEvent.InitNewPost -> state.copy(
				communityId = action.communityId,
				mode = PostMode.Create(action.fromCommunityList),
				communityLoadingState = LoadState.Loading,
			)
			is ScreenEvent.InitEditPost -> state.copy(
				communityId = action.communityId,
				mode = PostMode.Edit(action.postId),
				communityLoadingState = LoadState.Loading,
			)
			// The post being edited may have failed to load first: the editor stays failed.
			is CommunityAction.Loaded -> state.copy(
				community = action.community,
				communityLoadingState = state.communityLoadingState as? LoadState.Error ?: LoadState.Success,
			)
			is CommunityAction.Failed -> state.copy(communityLoadingState = LoadState.Error(action.value))
			else -> state
		}
}
