package app.reducer

import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent
import app.community.post.UpdateQueryAction
import editorsupport.PostStateUtils
import localization.LocalizedString

object UserReducers {

	/**
	 * The name typed after the mention trigger, that the people to mention are looked up by (none
	 * once the text lost focus or the post is being published), and the people mentioned: the name
	 * typed becomes the picked person's full name, followed by a space.
	 */
	val userReducer = fun(state: SavePostState, action: SavePostAction): SavePostState =
		when (action) {
			is UpdateQueryAction -> state.copy(userQuery = action.userQuery)
			is ScreenEvent.ContentFocusLost, is ScreenEvent.PublishClicked -> state.copy(userQuery = null)
			is ScreenEvent.MentionUserSelected -> {
				val text = action.content.toString()
				PostStateUtils.mentionQuery(text, action.cursor)?.let { query ->
					val start = action.cursor - query.length - 1
					val content = text.replaceRange(start, action.cursor, "${PostStateUtils.MENTION_TRIGGER}${action.user.name} ")
					val data = state.newPostData
					state.copy(
						newPostData = data.copy(
							content = LocalizedString(mapOf(data.language to content)),
							mentions = (data.mentions + action.user).distinctBy { it.id },
						),
						userQuery = null,
					)
				} ?: state
			}
			is ScreenEvent.MentionRemoved ->
				state.copy(newPostData = state.newPostData.copy(mentions = state.newPostData.mentions.filterNot { it.id == action.userId }))
			else -> state
		}
}
