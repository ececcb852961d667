/*
 * Adds media-library picks to the post draft, files to its files and images to its images, keeping
 * earlier picks; any other action returns the same state object.
 */
package app.reducer

import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent

object MediaReducers {

	/** Files and images picked from the media library join the post's. */
	val mediaReducer = fun(state: SavePostState, action: SavePostAction): SavePostState =
		when (action) {
			is ScreenEvent.FilesPicked -> state.copy(newPostData = state.newPostData.copy(files = state.newPostData.files + action.files))
			is ScreenEvent.ImagesPicked -> state.copy(newPostData = state.newPostData.copy(images = state.newPostData.images + action.images))
			else -> state
		}
}
