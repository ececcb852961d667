package app.reducer

import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.UpdateQueryAction

object UserReducers {

	/** The name typed after the mention trigger, that the people to mention are looked up by. */
	val userReducer = fun(state: SavePostState, action: SavePostAction): SavePostState =
		if (action is UpdateQueryAction) state.copy(userQuery = action.userQuery) else state
}
