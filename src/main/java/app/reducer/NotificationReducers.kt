package app.reducer

import app.community.post.SavePostAction
import app.community.post.SavePostState

/**
 * The post's notification: nothing in the editor sends its actions yet, so no action changes the store's state
 * here yet; each reducer returns the state it was given.
 */
object NotificationReducers {

	val notificationReducer = fun(state: SavePostState, action: SavePostAction): SavePostState = state
}
