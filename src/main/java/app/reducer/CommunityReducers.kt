package app.reducer

import app.community.post.PostMode
import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent

object CommunityReducers {

	/** The community the post goes to; a new post from the community list may change it. */
	val communityReducer = fun(state: SavePostState, action: SavePostAction): SavePostState =
		when (action) {
			is ScreenEvent.InitNewPost -> state.copy(communityId = action.communityId, mode = PostMode.Create(action.fromCommunityList))
			is ScreenEvent.InitEditPost -> state.copy(communityId = action.communityId)
			else -> state
		}
}
