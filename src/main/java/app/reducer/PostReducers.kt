package app.reducer

import app.community.post.SavePostAction
import app.community.post.SavePostState

/**
 * The post's data and its loading: SavePostViewModel still does this work by hand, so no action changes the store's state
 * here yet; each reducer returns the state it was given.
 */
object PostReducers {

	val postDataReducer = fun(state: SavePostState, action: SavePostAction): SavePostState = state

	val postReducer = fun(state: SavePostState, action: SavePostAction): SavePostState = state
}
