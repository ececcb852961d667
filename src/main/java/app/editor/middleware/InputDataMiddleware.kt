/*
 * Turns editor input actions into InputEvent emissions on a shared flow. The action is forwarded
 * first. A requested input is then emitted as text, and a reset is emitted as cleared. A single
 * job field makes each new emission cancel one still pending.
 */
package app.editor.middleware

import app.navigation.Action
import app.navigation.ContentDetailsState
import app.navigation.EditorAction
import app.navigation.TranslationAction
import app.navigation.TranslationState
import events.InputEvent
import input.InputData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.store.Store
import kotlinx.coroutines.flow.MutableSharedFlow

class InputDataMiddleware(
    private val scope: CoroutineScope,
    private val inputData: MutableSharedFlow<InputEvent>,
) : (Action, Store<ContentDetailsState, Action>, (Action) -> Unit) -> Unit {
    private var job: Job? = null

    override fun invoke(action: Action, store: Store<ContentDetailsState, Action>, next: (Action) -> Unit) {
        next(action)
        val state = store.state
        // The state is read after next ran, so the Ready check sees the translation state the
        // forwarded action produced. Input requested in any other state is only forwarded.
        if (action is EditorAction.InputRequested && state.contentTranslationState is TranslationState.Ready) {
            // Reset goes through next, so only the later middlewares see it.
            next(TranslationAction.Reset)
            job?.cancel()
            job = scope.launch {
                inputData.emit(InputEvent.Changed(InputData.Text(action.request.text)))
            }
        }
        if (action is EditorAction.InputReset) {
            job?.cancel()
            job = scope.launch {
                inputData.emit(InputEvent.Changed(InputData.Cleared))
            }
        }
    }
}
