package app.reducer

import app.community.post.InstanceAction
import app.community.post.SavePostAction
import app.community.post.SavePostState

object VideoReducers {

	/** The instance the post's video is uploaded to. */
	val videoReducer = fun(state: SavePostState, action: SavePostAction): SavePostState =
		if (action is InstanceAction) state.copy(instance = action.instance) else state
}
