/*
 * Consumes post deletion requests: a started state goes to next in place of the request, and the
 * delete use case runs in a coroutine on the given scope. Its success, or its failure mapped
 * through ErrorMapper, is dispatched to the store, and every other action passes through
 * unchanged.
 */
package app.middleware2

import app.language.ErrorMapper
import app.postaction.Action
import app.postaction.PostAction
import app.postaction.PostDeleteState
import app.result.OperationResult
import app.usecase.DeletePostUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeletePostMiddleware(
    private val scope: CoroutineScope,
    private val deletePost: DeletePostUseCase,
) : Middleware {
    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        when (action) {
            is PostAction.RequestDeletePost -> {
                next(PostDeleteState.Started)
                scope.launch {
                    when (val result = deletePost.execute(action.postId)) {
                        is OperationResult.Success -> store.dispatch(PostDeleteState.Succeeded)
                        is OperationResult.Failure -> store.dispatch(
                            PostDeleteState.Failed(ErrorMapper.map(result.error)),
                        )
                    }
                }
            }

            else -> next(action)
        }
    }
}
