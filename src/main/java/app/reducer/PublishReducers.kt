package app.reducer

import app.community.post.SavePostAction
import app.community.post.SavePostState

/**
 * Publishing the post: SavePostViewModel still does this work by hand, so no action changes the store's state
 * here yet; each reducer returns the state it was given.
 */
object PublishReducers {

	val publishReducer = fun(state: SavePostState, action: SavePostAction): SavePostState = state
}
