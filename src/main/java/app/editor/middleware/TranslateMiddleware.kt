/*
 * Starts a translation once an EditorAction.Translate has passed down the chain. It needs the
 * loaded owner's tenant id as the source and loaded content. It cancels any translation still
 * running, then from a coroutine dispatches a loading state and finally Done or Failed with the
 * error text.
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
import errors.ErrorMessage
import playback.PlaybackEvent
import app.store.Store
import translation.TranslationResult
import usecase.EditorUseCase

class TranslateMiddleware(
    private val scope: CoroutineScope,
    private val useCase: EditorUseCase,
) : (Action, Store<ContentDetailsState, Action>, (Action) -> Unit) -> Unit {
    private var job: Job? = null

    override fun invoke(action: Action, store: Store<ContentDetailsState, Action>, next: (Action) -> Unit) {
        next(action)
        val state = store.state
        // These checks run for every action, after forwarding. A Translate without an owner or
        // content is forwarded but starts nothing.
        val source = (state.ownerState as? PlaybackEvent.Loaded)?.config?.tenant?.id ?: return
        val content = state.content ?: return
        if (action !is EditorAction.Translate) {
            return
        }
        job?.cancel()
        job = scope.launch {
            // Loading always starts at offset 0 here, unlike speech, which passes the content's
            // offset.
            store.dispatch(StateAction.Loading(LoadingState(true, 0)))
            when (val result = useCase.translate(source, content.text, action.kind, action.force)) {
                is TranslationResult.Error -> {
                    // The error's message is preferred, then its fallback. When both are null, the
                    // failure text is empty.
                    val failure = result.value.message
                        ?: result.value.fallback
                        ?: ""
                    store.dispatch(StateAction.Failed(ErrorMessage.fromText(failure)))
                }

                is TranslationResult.Success -> {
                    store.dispatch(StateAction.Done)
                }
            }
        }
    }
}
