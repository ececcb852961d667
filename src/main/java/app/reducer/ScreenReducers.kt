/*
 * Derives the video part of the draft post state from share, submit, encoding, upload, menu and
 * caption actions. Each public value is a function that forwards to one private reducer, and every
 * reducer returns the incoming state unchanged for actions it does not handle. The submit, uri and
 * list reducers share one pattern: while itemsState is Loaded they pick a Triple of new items
 * state, carried value and result, then copy all three into the state. Each of these three writes
 * its own loading field, and the flag reducer later reads all three fields to decide isFailed.
 */
package app.reducer

import app.community.post.ListAction
import app.community.post.ListResult
import app.community.post.FlagState
import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent
import app.community.post.ShareAction
import app.community.post.SubmitAction
import app.community.post.SubmitResult
import app.community.post.UriAction
import app.community.post.UriResult
import domain.LocalizedLink as ItemsState
import text.TextUtils

object ScreenReducers {

	val shareReducer = fun(state: SavePostState, action: SavePostAction): SavePostState {
		return reduceShare(state, action)
	}

	private fun reduceShare(state: SavePostState, action: SavePostAction): SavePostState =
		when (action) {
			is ShareAction -> {
				// The single entry is keyed by the shared document's description and starts with
				// no files and a blank description and name. Its type holds the URI as text, and
				// the same URI becomes videoToUpload.
				val items = mapOf(
					action.document.description to
							ItemsState.Item.Document(
								files = emptyList(),
								docPath = TextUtils.formatPath(action.document.path),
								description = "",
								name = "",
								type = action.uri.toString()
							)
				)
				state.copy(
					newPostData = state.newPostData.copy(
						itemsState = ItemsState.Loaded(isModified = true, items = items),
						caption = action.caption
					),
					videoToUpload = action.uri
				)
			}

			// Resetting drops the loaded items and caption and returns every result to its initial state
			is ScreenEvent.VideoDeleteRequested -> state.copy(
				newPostData = state.newPostData.copy(itemsState = null, caption = null),
				videoToUpload = null,
				videoEncodeLoadingState = UriResult.Empty,
				videoUploadLoadingState = ListResult.Idle,
				videoMenuState = FlagState.Idle
			)

			is ScreenEvent.Dismiss -> {
				// Dismiss only hides the menu, while the items, caption and loading states stay as
				// they are.
				state.copy(videoMenuState = FlagState.Idle)
			}

			else -> state
		}

	val submitReducer = fun(state: SavePostState, action: SavePostAction): SavePostState {
		return reduceSubmit(state, action)
	}

	/**
	 * Submit actions are ignored while itemsState is not Loaded, for example when it is null after
	 * a reset. Failure clears isModified, while Publish and Success set it.
	 */
	private fun reduceSubmit(state: SavePostState, action: SavePostAction): SavePostState =
		if (action is SubmitAction) {
			(state.newPostData.itemsState as? ItemsState.Loaded)?.let { loaded ->
				val (itemsState, videoUploadInfo, submitResult) = when (action) {
					is SubmitAction.Publish -> {
						// Publish keeps the stored videoUploadInfo and marks creation as Loading.
						// Only Success replaces videoUploadInfo, using the action's value.
						Triple(loaded.copy(isModified = true), state.videoUploadInfo, SubmitResult.Loading)
					}

					is SubmitAction.Success -> {
						Triple(loaded.copy(isModified = true), action.value, SubmitResult.Done)
					}

					is SubmitAction.Failure -> {
						// Failure carries action.value into SubmitResult.Failed, which the flag
						// reducer counts as a failure.
						Triple(loaded.copy(isModified = false), state.videoUploadInfo, SubmitResult.Failed(action.value))
					}
				}
				// Only the items state, videoUploadInfo and videoCreateLoadingState change here,
				// and the caption and the other loading states are copied over.
				state.copy(
					newPostData = state.newPostData.copy(
						itemsState = itemsState
					),
					videoUploadInfo = videoUploadInfo,
					videoCreateLoadingState = submitResult
				)
			} ?: state
		} else {
			state
		}

	val uriReducer = fun(state: SavePostState, action: SavePostAction): SavePostState {
		return reduceUri(state, action)
	}

	/**
	 * Ignored unless itemsState is Loaded. Encoded and Finished replace videoToUpload, while Idle,
	 * Progress and Failed keep it. Idle and Progress set UriResult.Loading, whereas Reset uses UriResult.Empty.
	 */
	private fun reduceUri(state: SavePostState, action: SavePostAction): SavePostState =
		if (action is UriAction) {
			(state.newPostData.itemsState as? ItemsState.Loaded)?.let { loaded ->
				val (itemsState, videoToUpload, uriResult) = when (action) {
					is UriAction.Idle -> {
						// Idle and Progress are handled identically.
						Triple(loaded.copy(isModified = true), state.videoToUpload, UriResult.Loading)
					}

					is UriAction.Progress -> {
						Triple(loaded.copy(isModified = true), state.videoToUpload, UriResult.Loading)
					}

					is UriAction.Encoded -> {
						// Encoded maps to UriResult.Encoding and Finished maps to
						// UriResult.Cropped.
						Triple(loaded.copy(isModified = true), action.value, UriResult.Encoding)
					}

					is UriAction.Finished -> {
						Triple(loaded.copy(isModified = true), action.value, UriResult.Cropped)
					}

					is UriAction.Failed -> {
						Triple(loaded.copy(isModified = false), state.videoToUpload, UriResult.Failed(action.value))
					}
				}
				// The when above has no else branch, so every UriAction subtype must be listed,
				// and a new subtype will not compile until it gets a branch.
				state.copy(
					newPostData = state.newPostData.copy(
						itemsState = itemsState
					),
					videoToUpload = videoToUpload,
					videoEncodeLoadingState = uriResult
				)
			} ?: state
		} else {
			state
		}

	val listReducer = fun(state: SavePostState, action: SavePostAction): SavePostState {
		return reduceList(state, action)
	}

	/**
	 * Ignored unless itemsState is Loaded. Only Failed and Update clear isModified.
	 */
	private fun reduceList(state: SavePostState, action: SavePostAction): SavePostState =
		if (action is ListAction) {
			(state.newPostData.itemsState as? ItemsState.Loaded)?.let { loaded ->
				val (itemsState, videoToUpload, listResult) = when (action) {
					is ListAction.Loading -> {
						Triple(loaded.copy(isModified = true), state.videoToUpload, ListResult.Loading)
					}

					is ListAction.Progress -> {
						// The action's percent is stored unchanged in ListResult.Progress, and
						// Ready stores the returned videoId in ListResult.Loaded.
						Triple(loaded.copy(isModified = true), state.videoToUpload, ListResult.Progress(action.percent))
					}

					is ListAction.Ready -> {
						Triple(loaded.copy(isModified = true), state.videoToUpload, ListResult.Loaded(action.videoId))
					}

					is ListAction.Failed -> {
						Triple(loaded.copy(isModified = false), state.videoToUpload, ListResult.Failed(action.value))
					}

					is ListAction.Update -> {
						// Every document gets the new description and name; the pending upload is cleared
						val items =
							loaded.items.toMap().entries.associate { (k, i) ->
								k to (i as ItemsState.Item.Document).copy(
									description = action.value,
									name = action.name
								)
							}
						// Update requires every item to be a Document, as shareReducer builds
						// them, and the cast throws a ClassCastException otherwise. With one entry
						// keyed "Trip", Update("Nice", "Clip") yields "Trip" mapped to a Document
						// with description "Nice" and name "Clip", plus ListResult.Updated.
						Triple(loaded.copy(isModified = false, items = items), null, ListResult.Updated)
					}
				}
				state.copy(
					newPostData = state.newPostData.copy(
						itemsState = itemsState
					),
					videoToUpload = videoToUpload,
					videoUploadLoadingState = listResult
				)
			} ?: state
		} else {
			state
		}

	val flagReducer: (SavePostState, SavePostAction) -> SavePostState = fun(state: SavePostState, action: SavePostAction): SavePostState {

		return reduceFlag(state, action)
	}

	/**
	 * The three fields hold different result types, so each one is tested against all three Failed
	 * types. VideoOptionMenuDismissed returns the menu to Idle.
	 */
	private fun reduceFlag(state: SavePostState, action: SavePostAction): SavePostState =
		when (action) {
			is ScreenEvent.VideoLinkClicked -> {
				// The flag is shown on every Check. isFailed is true when any of the three loading
				// states is in its Failed state, so a single failed pick is enough.
				listOf(
					state.videoCreateLoadingState,
					state.videoEncodeLoadingState,
					state.videoUploadLoadingState
				).any { it is ListResult.Failed || it is SubmitResult.Failed || it is UriResult.Failed }.let { isFailed ->
					state.copy(videoMenuState = FlagState.Visible(isVisible = true, isFailed = isFailed))
				}
			}

			is ScreenEvent.VideoOptionMenuDismissed -> state.copy(videoMenuState = FlagState.Idle)

			else -> state
		}

	val draftReducer = fun(state: SavePostState, action: SavePostAction): SavePostState {

		return reduceDraft(state, action)
	}

	private fun reduceDraft(state: SavePostState, action: SavePostAction): SavePostState =
		when (action) {
			is ScreenEvent.VideoTitleChanged -> {
				// VideoTitleChanged writes the caption, not the post title. This is the same field
				// that ShareAction fills and VideoDeleteRequested clears.
				state.copy(
					newPostData = state.newPostData.copy(
						caption = action.title
					)
				)
			}

			else -> state
		}
}
