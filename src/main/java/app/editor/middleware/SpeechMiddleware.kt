/*
 * Handles the speech toggle without forwarding EditorAction.Speech. It sends a loading state down
 * the chain, then speaks the content's text from its offset in a coroutine and dispatches Done or
 * Failed when the use case returns. A new request cancels the one still in flight.
 */
package app.editor.middleware

import app.navigation.Action
import app.navigation.ContentDetailsState
import app.navigation.EditorAction
import app.navigation.LoadingState
import app.navigation.StateAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import speech.SpeechResult
import app.store.Store
import usecase.EditorUseCase

class SpeechMiddleware(
    private val scope: CoroutineScope,
    private val useCase: EditorUseCase,
) : (Action, Store<ContentDetailsState, Action>, (Action) -> Unit) -> Unit {
    private var job: Job? = null

    override fun invoke(action: Action, store: Store<ContentDetailsState, Action>, next: (Action) -> Unit) {
        if (action is EditorAction.Speech) {
            val state = store.state
            // Without content the action is dropped and no loading state is sent.
            val content = state.content ?: return
            requestTranslation(store, next, content.text, action.enabled, content.offset)
        } else {
            next(action)
        }
    }

    private fun requestTranslation(
        store: Store<ContentDetailsState, Action>,
        next: (Action) -> Unit,
        text: String,
        enabled: Boolean,
        offset: Int,
    ) {
        job?.cancel()
        // The loading flag is the inverse of enabled. For example, disabling at offset 12 sends
        // LoadingState(true, 12).
        next(StateAction.Loading(LoadingState(!enabled, offset)))
        val state = store.state
        // This is read after the loading action went through next. A null saved like state throws
        // IllegalArgumentException here, after loading was already sent.
        val like = requireNotNull(state.savedContentLikeState)
        job = scope.launch {
            when (
                val result = useCase.speak(text, enabled, offset, like.active, like.stage)
            ) {
                is SpeechResult.Success -> store.dispatch(StateAction.Done)
                is SpeechResult.Failure -> store.dispatch(StateAction.Failed(result.error))
            }
        }
    }
}
