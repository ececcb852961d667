/*
 * Sets or clears the draft post's itemsState: any FormAction stores its value there, and
 * LinkRemoved sets it to null; the rest of newPostData is copied unchanged.
 */
package app.reducer

import app.community.post.FormAction
import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent

object FormReducers {

	val formReducer = fun(state: SavePostState, action: SavePostAction): SavePostState {
		return reduceForm(state, action)
	}

	private fun reduceForm(state: SavePostState, action: SavePostAction): SavePostState =
		when (action) {
			is FormAction -> {
				// The action's value replaces itemsState whole, and nothing from the previous
				// items is merged into it.
				state.copy(newPostData = state.newPostData.copy(itemsState = action.value))
			}

			is ScreenEvent.LinkRemoved -> {
				state.copy(newPostData = state.newPostData.copy(itemsState = null))
			}

			else -> state
		}
}
