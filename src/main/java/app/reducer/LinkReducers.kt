package app.reducer

import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent
import links.NewLink

object LinkReducers {

	/** The web address attached to the post, whose preview FormAction brings; a new one drops the old preview. */
	val linkReducer = fun(state: SavePostState, action: SavePostAction): SavePostState =
		when (action) {
			is ScreenEvent.LinkAdded -> state.copy(newPostData = state.newPostData.copy(link = NewLink.WebLink(action.url, action.language), itemsState = null))
			is ScreenEvent.LinkRemoved -> state.copy(newPostData = state.newPostData.copy(link = null))
			else -> state
		}
}
