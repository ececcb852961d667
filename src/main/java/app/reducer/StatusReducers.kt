/*
 * Tracks the draft post's selected status. PostStatusSelected stores its statusId, and any
 * ErrorAction clears it to null, so no status stays selected after an error.
 */
package app.reducer

import app.community.post.ErrorAction
import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent

object StatusReducers {

	val statusReducer = fun(state: SavePostState, action: SavePostAction): SavePostState {
		return reduceStatus(state, action)
	}

	private fun reduceStatus(state: SavePostState, action: SavePostAction): SavePostState =
		when (action) {
			is ScreenEvent.PostStatusSelected -> state.copy(newPostData = state.newPostData.copy(statusId = action.statusId))
			is ErrorAction -> state.copy(newPostData = state.newPostData.copy(statusId = null))
			else -> state
		}

}
