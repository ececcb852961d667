/*
 * Writes the draft post's title and content as LocalizedString values keyed by
 * newPostData.language, with one field for each text-change event.
 */
package app.reducer

import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent
import localization.LocalizedString

object SettingsReducers {

	val settingsReducer = fun(state: SavePostState, action: SavePostAction): SavePostState {
		return reduceSettings(state, action)
	}

	private fun reduceSettings(state: SavePostState, action: SavePostAction): SavePostState =
		when (action) {
			is ScreenEvent.TitleChanged -> {
				// The new map has a single entry, so text stored under other languages is dropped.
				// With language "de" and title "Hallo", the title becomes a map of "de" to
				// "Hallo".
				state.copy(
					newPostData = state.newPostData.copy(
						title = LocalizedString(mapOf(state.newPostData.language to action.title))
					)
				)
			}

			is ScreenEvent.ContentChanged -> {
				state.copy(
					newPostData = state.newPostData.copy(
						content = LocalizedString(mapOf(state.newPostData.language to action.content.toString())),
					)
				)
			}

			else -> state
		}
}
