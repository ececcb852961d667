/*
 * Runs each action through next, then emits the space's pixel-perfect URL into the shared input
 * flow. It does so only when a URL is set, the state reports hasPixelPerfect, and the Learning tab
 * is selected or the URL changed. A new emission cancels one still suspended from an earlier
 * action.
 */
package app.effects

import app.feed.FeedType
import app.input.InputData
import app.space.state.Action
import app.space.state.SpaceDetailsState
import app.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

internal class LearningStateMiddleware(
    private val scope: CoroutineScope,
    private val inputData: MutableSharedFlow<InputData>
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {
    private var job: Job? = null

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        val before = store.state

        next(action)

        val after = store.state

        val pixelPerfectChanged = before.spacePixelPerfectUrl != after.spacePixelPerfectUrl

        val pixelPerfectUrl = after.spacePixelPerfectUrl
        val isLearning = after.selectedTab == FeedType.Learning

        // While the Learning tab stays selected, every action re-emits the URL, even when the URL
        // is unchanged.
        if (pixelPerfectUrl != null && (isLearning || pixelPerfectChanged) && after.hasPixelPerfect) {
            job?.cancel()
            job = scope.launch {
                inputData.emit(InputData.InputDataChanged(pixelPerfectUrl))
            }
        }
    }
}
