/*
 * Starts loading the pinned post list when, after the action, the store holds an enabled space and
 * either the space or the selected tab changed. Each emission of the use case flow is dispatched
 * back to the store as a loaded action. This continues until the next qualifying change cancels
 * the collector.
 */
package app.effects

import app.feed.FeedType
import app.space.state.Action
import app.space.state.PinnedPostListLoadedAction
import app.space.state.SpaceDetailsState
import common.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.store.Store
import usecase.SpaceUseCase

internal class PinnedPostListEffect(
    private val scope: CoroutineScope,
    private val spaceUseCase: SpaceUseCase,
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {

    private var currentJob: Job? = null

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        val oldFeedType = store.state.selectedTab
        val oldSpaceData = store.state.space
        val oldSpace = oldSpaceData?.space

        next(action)

        val newFeedType = store.state.selectedTab
        val newSpaceData = store.state.space
        val newSpace = newSpaceData?.space

        val feedTypeChanged = newFeedType != oldFeedType
        val spaceChanged = newSpace != oldSpace
        // A missing space or missing settings counts as disabled, because the null-safe chain is
        // compared to true.
        val spaceEnabled = newSpaceData?.settings?.isEnabled == true

        if (newSpace != null && (spaceChanged || feedTypeChanged) && spaceEnabled) {
            // The old job is cancelled even when the new tab is null, so clearing the tab stops
            // the old collection without starting a new one.
            currentJob?.cancel()
            if (newFeedType != null) {
                currentJob = scope.launch {
                    when (newFeedType) {
                        FeedType.PostList ->
                            spaceUseCase.getPinnedPostList(newSpace).collect { documents ->
                                store.dispatch(PinnedPostListLoadedAction(documents))
                            }
                        else -> ErrorReporter.report("We handle only PinnedFeed for postList")
                    }
                }
            }
        }
    }

}
