package app.reducer

import app.community.post.SavePostAction
import app.community.post.SavePostState

/**
 * Uploading the post's files: SavePostViewModel still does this work by hand, so no action changes the store's state
 * here yet; each reducer returns the state it was given.
 */
object UploadReducers {

	val uploadReducer = fun(state: SavePostState, action: SavePostAction): SavePostState = state
}
