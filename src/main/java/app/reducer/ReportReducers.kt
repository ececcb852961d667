package app.reducer

import app.community.post.SavePostAction
import app.community.post.SavePostState

/**
 * Reports of the post: nothing in the editor sends its actions yet, so no action changes the store's state
 * here yet; each reducer returns the state it was given.
 */
object ReportReducers {

	val reportReducer = fun(state: SavePostState, action: SavePostAction): SavePostState = state
}
