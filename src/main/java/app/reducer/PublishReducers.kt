package app.reducer

import app.community.post.PublishAction
import app.community.post.PublishState
import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent

object PublishReducers {

	/**
	 * Publishing the post: a publish asked while ready starts it (MessageMiddleware holds back one
	 * the post isn't ready for); it ends published or failed, and a failure dismissed makes the post
	 * ready to be sent again.
	 */
	val publishReducer = fun(state: SavePostState, action: SavePostAction): SavePostState =
		when (action) {
			is ScreenEvent.PublishClicked ->
				if (state.publishState == PublishState.Ready) state.copy(publishState = PublishState.Publishing) else state
			is ScreenEvent.PublishErrorDismissed -> state.copy(publishState = PublishState.Ready)
			is PublishAction.Published -> state.copy(publishState = PublishState.Published)
			is PublishAction.Failed -> state.copy(publishState = PublishState.Failed(action.error, action.isBlocking))
			else -> state
		}
}
