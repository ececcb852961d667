package app.reducer

import app.community.post.SavePostAction
import app.community.post.SavePostState

/**
 * Uploading the post's files: their media ids go with UploadAction straight to PostMiddleware,
 * which sends the post, so no action changes the store's state here; each reducer returns the state
 * it was given.
 */
object UploadReducers {

	val uploadReducer = fun(state: SavePostState, action: SavePostAction): SavePostState = state
}
