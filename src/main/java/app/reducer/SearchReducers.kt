package app.reducer

import app.community.post.SavePostAction
import app.community.post.SavePostState

/**
 * The community search: nothing in the editor sends its actions yet, so no action changes the store's state
 * here yet; each reducer returns the state it was given.
 */
object SearchReducers {

	val searchReducer = fun(state: SavePostState, action: SavePostAction): SavePostState = state
}
