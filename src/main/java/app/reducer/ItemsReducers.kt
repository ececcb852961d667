/*
 * Keeps the draft post's images in step with item actions. A SaveItemAction's value is upserted by
 * id, and ImageRemoved's image is removed by id, each time on a fresh copy of the list.
 */
package app.reducer

import app.community.post.SaveItemAction
import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent

object ItemsReducers {

	val itemsReducer = fun(state: SavePostState, action: SavePostAction): SavePostState {
		return reduceItems(state, action)
	}

	private fun reduceItems(state: SavePostState, action: SavePostAction): SavePostState =
		if (action is SaveItemAction) {
			// Replace the item with the same id, or append it when it is new
			val items = state.newPostData.images.toMutableList()
			// indexOfFirst gives -1 when no id matches, and only the first match is replaced. With
			// images [a, b], an action for a overwrites index 0, while one for c gives [a, b, c].
			val index = items.indexOfFirst {
				it.id == action.value.id
			}
			if (index == -1) {
				items.add(action.value)
			} else {
				items[index] = action.value
			}
			state.copy(
				newPostData = state.newPostData.copy(
					images = items
				)
			)
		} else if (action is ScreenEvent.ImageRemoved) {
			state.copy(
				newPostData = state.newPostData.copy(
					images = state.newPostData.images.toMutableList().filterNot {
						it.id == action.image.id
					}
				)
			)
		} else {
			state
		}
}
