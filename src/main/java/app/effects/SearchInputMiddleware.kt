/*
 * After each action has been reduced, emits the space homepage's pixel-perfect URL into a shared
 * input flow. It reads the URL before and after calling next. It then emits when the new URL is
 * non-null, the state has pixel-perfect content, and either the Homepage tab is selected or the
 * URL changed.
 */
package app.effects

import app.feed.FeedType
import app.space.state.Action
import app.space.state.SpaceDetailsState
import app.input.InputData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.store.Store
import kotlinx.coroutines.flow.MutableSharedFlow

class SearchInputMiddleware(
    private val scope: CoroutineScope,
    private val inputData: MutableSharedFlow<InputData>
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {
    /**
     * A new emission cancels any earlier emit that is still suspended, so only the latest URL is
     * delivered if the flow is slow.
     */
    private var emitJob: Job? = null

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        val previousHomepagePixelPerfectUrl = store.state.spaceHomePagePixelPerfectUrl
        next.invoke(action)

        val newHomepagePixelPerfectUrl = store.state.spaceHomePagePixelPerfectUrl
        val isHomepage = store.state.selectedTab == FeedType.Homepage

        val hasPixelPerfect = store.state.hasPixelPerfect
        // On another tab with an unchanged URL nothing is emitted, but a URL going from null to a
        // value emits. On Homepage, every action emits again, even when the URL is the same.
        val shouldEmitData = isHomepage ||
                (previousHomepagePixelPerfectUrl != newHomepagePixelPerfectUrl)

        if (newHomepagePixelPerfectUrl != null && shouldEmitData && hasPixelPerfect) {
            emitJob?.cancel()
            emitJob = scope.launch {
                inputData.emit(
                    InputData.InputDataChanged(
                        url = newHomepagePixelPerfectUrl
                    )
                )
            }
        }
    }
}
