/*
 * Works as a store middleware: it passes each action on first, then, for the two init events,
 * reads the state and dispatches the result of loading the community as a new action from a
 * coroutine.
 */
package app.community.post

import app.store.Store
import community.CommunityUseCase
import errors.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Loads the community the post goes to, each time the editor starts in one, with its name in the post's language. */
class CommunityLoaderMiddleware(
    private val scope: CoroutineScope,
    private val communityUseCase: CommunityUseCase,
) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) {
        // Passed on before the state is read, so communityId and language are read after the init
        // action has gone down the chain.
        next(action)
        val communityId = store.state.communityId
        if ((action is ScreenEvent.InitNewPost || action is ScreenEvent.InitEditPost) && communityId != null) {
            val language = store.state.newPostData.language
            scope.launch {
                // runCatching turns any failure, including one thrown on the IO dispatcher, into
                // CommunityAction.Failed instead of letting it escape the coroutine.
                store.dispatch(
                    runCatching { withContext(Dispatchers.IO) { communityUseCase.loadCommunity(communityId, language) } }.fold(
                        { CommunityAction.Loaded(it) },
                        { CommunityAction.Failed(ErrorMessage.from(it)) },
                    ),
                )
            }
        }
    }
}
