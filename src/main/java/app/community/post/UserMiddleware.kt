package app.community.post

import app.store.Store
import editorsupport.PostStateUtils
import errors.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import userdirectory.UserDirectoryUseCase

/**
 * Looks up the people to mention by the name typed after the trigger, as the cursor moves in the
 * text: none for the trigger alone, and the search's answer only while that name is still typed.
 */
class UserMiddleware(
    private val scope: CoroutineScope,
    private val userDirectoryUseCase: UserDirectoryUseCase,
) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    private var search: Job? = null

    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) {
        next(action)
        when (action) {
            is ScreenEvent.ContentCursorChanged -> {
                val query = if (action.isMentionEnabled) PostStateUtils.mentionQuery(action.content, action.cursor) else null
                // The list already shows (or looks up) this name.
                if (!query.isNullOrEmpty() && query == store.state.userQuery) return
                search?.cancel()
                store.dispatch(UpdateQueryAction(query))
                if (query.isNullOrEmpty()) return
                store.dispatch(AccountAction.Refresh)
                search = scope.launch {
                    val found = runCatching { withContext(Dispatchers.IO) { userDirectoryUseCase.search(query, PAGE_SIZE) } }
                    if (store.state.userQuery != query) return@launch
                    store.dispatch(
                        found.fold(
                            { AccountAction.IsLoaded(AccountAction.Accounts(it)) },
                            { AccountAction.IsFailed(ErrorMessage.from(it)) },
                        ),
                    )
                }
            }
            is ScreenEvent.ContentFocusLost, is ScreenEvent.MentionUserSelected, is ScreenEvent.PublishClicked -> search?.cancel()
            else -> Unit
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
