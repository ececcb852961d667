package app.reducer

import app.community.post.SavePostAction
import app.community.post.SavePostState

/**
 * The video picked for upload: SavePostViewModel still does this work by hand, so no action changes the store's state
 * here yet; each reducer returns the state it was given.
 */
object VideoUploadReducers {

	val videoUploadReducer = fun(state: SavePostState, action: SavePostAction): SavePostState = state
}
