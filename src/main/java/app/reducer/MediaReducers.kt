package app.reducer

import app.community.post.SavePostAction
import app.community.post.SavePostState

/**
 * Media picked from the library: SavePostViewModel still does this work by hand, so no action changes the store's state
 * here yet; each reducer returns the state it was given.
 */
object MediaReducers {

	val mediaReducer = fun(state: SavePostState, action: SavePostAction): SavePostState = state
}
