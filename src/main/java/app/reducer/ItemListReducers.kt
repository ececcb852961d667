/*
 * Keeps the draft post's files in step with item actions. An ItemAction's value is upserted by id,
 * and FileRemoved's file is removed by id, each time on a fresh copy of the list.
 */
package app.reducer

import app.community.post.ItemAction
import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent

object ItemListReducers {

	val itemListReducer = fun(state: SavePostState, action: SavePostAction): SavePostState {
		return reduceItemList(state, action)
	}

	private fun reduceItemList(state: SavePostState, action: SavePostAction): SavePostState =
		if (action is ItemAction) {
			// Replace the entry with the same id, or append it when it is new
			val docs = state.newPostData.files.toMutableList()
			// indexOfFirst gives -1 when no id matches, and only the first match is replaced. With
			// files [a, b], an action for b overwrites index 1, while one for c gives [a, b, c].
			val index = docs.indexOfFirst {
				it.id == action.value.id
			}
			if (index == -1) {
				docs.add(action.value)
			} else {
				docs[index] = action.value
			}
			state.copy(
				newPostData = state.newPostData.copy(
					files = docs
				)
			)
		} else if (action is ScreenEvent.FileRemoved) {
			state.copy(
				newPostData = state.newPostData.copy(
					files = state.newPostData.files.toMutableList().filterNot {
						it.id == action.file.id
					}
				)
			)
		} else {
			state
		}
}
