package app.action

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** Runs [action] and gives its result; its error is thrown (one that is no exception, as its text). */
suspend fun ActionExecutor.await(action: BaseAction): BaseAction.Result = suspendCancellableCoroutine { continuation ->
    execute(action, object : BaseAction.Callback {
        override fun onResult(result: BaseAction.Result) = continuation.resume(result)

        override fun onError(error: Any?) =
            continuation.resumeWithException(error as? Throwable ?: IllegalStateException(error.toString()))
    })
}
