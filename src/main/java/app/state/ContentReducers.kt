/*
 * Five reducers over SpaceDetailsState, each a function value that delegates to a private reduce
 * function. Each returns a copy with a few fields changed, or the same state for actions it does
 * not handle. Request and sync lifecycles map onto LoadState fields, and content actions map onto
 * ContentState variants in formatToolbarOpacity. A loaded space rebuilds the text list and the
 * selected key. reduceTextResults reads showAllItems, tabsLoadState, loadedItems, scheduledDate
 * and space from the incoming state, so its result depends on what earlier actions left in those
 * fields.
 */
package app.state

import app.content.CommunityRenderingType
import app.content.ContentItem
import redux.LoadState
import app.pane.PaneState
import app.space.state.Action
import app.space.state.Actions
import app.space.state.ContentFailed
import app.space.state.ContentFetched
import app.space.state.ContentLoaded
import app.space.state.ContentPending
import app.space.state.ContentRequest
import app.space.state.ContentResolved
import app.space.state.ContentState
import app.space.state.ContentSync
import app.space.state.ContentUpdated
import app.space.state.InitState
import app.space.state.SpaceDetailsState
import app.space.action.SpaceAction.Loaded as SpaceLoaded
import app.space.state.TabSelected
import app.text.ContentText

val fetchStateReducer: (SpaceDetailsState, Action) -> SpaceDetailsState = { state, action ->
    reduceFetchState(state, action)
}

val textResultsReducer: (SpaceDetailsState, Action) -> SpaceDetailsState = { state, action ->
    reduceTextResults(state, action)
}

val requestStateReducer: (SpaceDetailsState, Action) -> SpaceDetailsState = { state, action ->
    reduceRequestState(state, action)
}

val contentUpdateReducer: (SpaceDetailsState, Action) -> SpaceDetailsState = { state, action ->
    reduceContentUpdate(state, action)
}

val editingFlagReducer: (SpaceDetailsState, Action) -> SpaceDetailsState = { state, action ->
    reduceEditingFlag(state, action)
}

/**
 * Init sets isCompleted and Unselect clears it; any other action returns the same state instance.
 */
private fun reduceEditingFlag(state: SpaceDetailsState, action: Action): SpaceDetailsState =
    when (action) {
        is InitState.Init -> {
            state.copy(
                isCompleted = true,
            )
        }

        is Actions.Unselect -> {
            state.copy(
                isCompleted = false,
            )
        }

        else -> state
    }

/**
 * TabSelected writes the key to scheduledDate and its rendered text to eventTarget together, the
 * same pair reduceTextResults sets on load, so the two stay consistent. Each content action
 * replaces formatToolbarOpacity with a ContentState variant built from its payload:
 * ContentResolved keeps id, title and message, and ContentFetched keeps only id and title.
 */
private fun reduceContentUpdate(state: SpaceDetailsState, action: Action): SpaceDetailsState =
    when (action) {
        is TabSelected -> state.copy(
            eventTarget = ContentText.render(action.tabKey),
            scheduledDate = action.tabKey,
        )

        is ContentPending -> state.copy(
            formatToolbarOpacity = ContentState.Error(action.value),
        )

        is ContentLoaded -> state.copy(
            formatToolbarOpacity = ContentState.Partial(action.value),
        )

        is ContentResolved -> state.copy(
            formatToolbarOpacity = ContentState.Fetched(action.result.id, action.result.title, action.result.message),
        )

        is ContentFetched -> state.copy(
            formatToolbarOpacity = ContentState.Loaded(action.result.id, action.result.title),
        )

        is ContentFailed -> state.copy(
            formatToolbarOpacity = ContentState.Failed(action.value),
        )

        is ContentUpdated -> state.copy(
            formatToolbarOpacity = ContentState.Updated(action.itemId, action.value),
        )

        else -> state
    }

/**
 * The inner when has no else, so every ContentRequest case needs a branch: Fail stores its value
 * as an error, Started marks loading, and Completed and Cancelled both return fetchState to Idle.
 */
private fun reduceRequestState(state: SpaceDetailsState, action: Action): SpaceDetailsState =
    when (action) {
        is ContentRequest -> when (action) {
            is ContentRequest.Fail -> state.copy(
                fetchState = LoadState.Error(action.value),
            )

            ContentRequest.Started -> state.copy(
                fetchState = LoadState.Loading,
            )

            ContentRequest.Completed,
            ContentRequest.Cancelled,
            -> state.copy(
                fetchState = LoadState.Idle,
            )
        }

        else -> state
    }

private fun reduceTextResults(state: SpaceDetailsState, action: Action): SpaceDetailsState =
    when (action) {
        is SpaceLoaded -> {
            // Media items only contribute a text entry when all items are shown.
            val textItems = action.space?.contentItems?.mapNotNull { item ->
                when (item) {
                    is ContentItem.Video,
                    is ContentItem.Image,
                    is ContentItem.Text,
                    -> {
                        // With showAllItems false, a space holding a Video, an Audio and a Link
                        // yields two entries, from the Audio and the Link.
                        if (state.showAllItems) {
                            ContentText.textOf(item)
                        } else {
                            null
                        }
                    }

                    is ContentItem.Audio,
                    is ContentItem.Poll,
                    is ContentItem.Article,
                    is ContentItem.Event,
                    -> ContentText.textOf(item)

                    is ContentItem.Link -> ContentText.textOf(item)

                    else -> null
                }
            } ?: emptyList()

            // The tabs flag defaults to false when the space or its settings are null, and it
            // decides between the two selection branches below.
            val isCompleted = action.space?.settings?.isTabsEnabled ?: false
            val isLoading = state.tabsLoadState is LoadState.Loading
            val hasItems = !state.loadedItems.isNullOrEmpty()
            val selectedKey = state.scheduledDate
            // Auto-selection applies only when the current key is null or not in textItems, tabs
            // are not loading and loadedItems is non-empty. For example, textItems [a, b] with key
            // c picks a, but while tabs load, c is kept even though it is absent.
            val shouldAutoSelect = (selectedKey == null || !textItems.contains(selectedKey)) &&
                !isLoading &&
                hasItems
            val autoSelectedItem = if (isCompleted) {
                if (shouldAutoSelect) {
                    // Empty textItems yield null.
                    textItems.firstOrNull()
                } else {
                    state.scheduledDate ?: textItems.firstOrNull()
                }
            } else {
                // Without tabs, the previous key survives only if no space was stored before this
                // load; loading over an existing space clears the selection.
                if (state.space == null) state.scheduledDate else null
            }

            // The selected key and its rendered eventTarget are set together, and a null selection
            // clears eventTarget too. Every existing blockListStates entry keeps its key but gets
            // paneState reset to defaultPaneState, or a new PaneState when that is null.
            state.copy(
                eventTarget = autoSelectedItem?.let { ContentText.render(it) },
                feedType = textItems,
                space = action.space,
                scheduledDate = autoSelectedItem,
            ).let { newState ->
                newState.copy(
                    blockListStates = newState.blockListStates.mapValues { entry ->
                        entry.value.copy(
                            paneState = state.defaultPaneState ?: when (action.space?.renderingType) {
                                CommunityRenderingType.COMMUNITY -> PaneState()

                                else -> PaneState()
                            },
                        )
                    },
                )
            }
        }

        else -> state
    }

/**
 * ContentSync drives connectionError through the same Failed, Started and Completed or Cancelled
 * mapping that fetchState uses; Actions.Hide in reducePageFlags also resets this field to Idle.
 */
private fun reduceFetchState(state: SpaceDetailsState, action: Action): SpaceDetailsState =
    when (action) {
        is ContentSync -> when (action) {
            is ContentSync.Failed -> {
                state.copy(
                    connectionError = LoadState.Error(action.value),
                )
            }

            ContentSync.Started -> {
                state.copy(
                    connectionError = LoadState.Loading,
                )
            }

            ContentSync.Completed,
            ContentSync.Cancelled,
            -> {
                state.copy(
                    connectionError = LoadState.Idle,
                )
            }
        }

        else -> state
    }
