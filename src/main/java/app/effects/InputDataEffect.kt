/*
 * Compares the calendar pixel-perfect URL before and after the reducer runs and pushes the current
 * URL into the shared input flow. It does so when the Calendar tab is selected or the URL has
 * changed, provided the state reports hasPixelPerfect.
 */
package app.effects

import app.feed.FeedType
import app.input.InputData.InputDataChanged
import app.space.state.Action
import app.space.state.SpaceDetailsState
import app.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

class InputDataEffect(
    private val scope: CoroutineScope,
    private val inputData: MutableSharedFlow<InputDataChanged>,
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {
    private var activeJob: Job? = null

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        // Read before next so the change check can compare it with the value the reducer produces.
        val previousPixelPerfect = store.state.spaceCalendarPagePixelPerfectUrl
        next.invoke(action)

        val currentPixelPerfect = store.state.spaceCalendarPagePixelPerfectUrl
        val isCalendar = store.state.selectedTab == FeedType.Calendar
        val changedCalendar = previousPixelPerfect != currentPixelPerfect
        val hasPixelPerfect = store.state.hasPixelPerfect

        //Load the inputData if the Calendar is opened
        if (currentPixelPerfect != null && (isCalendar || changedCalendar)) {
            if (hasPixelPerfect) {
                // A newer URL cancels an earlier emission that is still suspended, so a waiting
                // emit does not deliver a stale URL after a fresh one.
                activeJob?.cancel()
                activeJob = scope.launch {
                    inputData.emit(InputDataChanged(currentPixelPerfect))
                }
            }
        }
    }
}
