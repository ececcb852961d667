package app.reducer

import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent

object SettingsReducers {

	val settingsReducer = fun(state: SavePostState, action: SavePostAction): SavePostState {
		return reduceSettings(state, action)
	}

	/**
	 * Title and description are set independently; neither action touches the other field.
	 */
	private fun reduceSettings(state: SavePostState, action: SavePostAction): SavePostState =
		when (action) {
			is ScreenEvent.SetTitle -> {
				state.copy(
					newPostData = state.newPostData.copy(
						title = action.value
					)
				)
			}

			is ScreenEvent.SetDescription -> {
				state.copy(
					newPostData = state.newPostData.copy(
						description = action.value,
					)
				)
			}

			else -> state
		}
}
