package app.action

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** Runs [action] and gives its result; its error is thrown (one that is no exception as an [ActionError]). */
suspend fun ActionExecutor.await(action: BaseAction): BaseAction.Result = awaitCallback { execute(action, it) }

/** Starts work that reports to a callback (an action, or a CommentActions call) and gives its result, or throws its error as [await] does. */
suspend fun awaitCallback(start: (BaseAction.Callback) -> Unit): BaseAction.Result = suspendCancellableCoroutine { continuation ->
    start(object : BaseAction.Callback {
        override fun onResult(result: BaseAction.Result) = continuation.resume(result)

        override fun onError(error: Any?) =
            continuation.resumeWithException(error as? Throwable ?: ActionError(error))
    })
}

/** An action's [error] that is no exception, as [await] throws it. */
class ActionError(val error: Any?) : Exception(error.toString())
