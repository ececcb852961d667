/*
 * Forwards every action first, so the reducer has already run when the state is read. Then, when a
 * document-library-opened action arrives while the document library tab is selected, it emits a
 * signal into the shared input flow.
 */
package app.effects

import app.feed.FeedType
import app.space.state.Action
import app.space.state.Actions
import app.space.state.DocumentsLoadedSignal
import app.space.state.SpaceDetailsState
import app.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

class DocumentsLoadEffect(
    private val scope: CoroutineScope,
    private val documentsInput: MutableSharedFlow<DocumentsLoadedSignal>,
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {
    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        next.invoke(action)

        if (action is Actions.DocumentLibraryOpenedAction && store.state.selectedTab == FeedType.DocumentLibrary) {
            // emit is a suspending call, so it runs in a new coroutine; each qualifying action
            // starts its own coroutine, and none is tracked or cancelled.
            scope.launch {
                documentsInput.emit(DocumentsLoadedSignal)
            }
        }
    }
}
