/*
 * Suspends until a Play services Task finishes, then returns its result, rethrows its exception,
 * or throws a CancellationException if the task was cancelled.
 */
package task.await

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.await(): T? = awaitInternal(null)

private suspend fun <T> Task<T>.awaitInternal(token: CancellationTokenSource?): T? {
    // Fast path
    if (isComplete) {
        // The exception is checked before isCanceled, so a failed task always surfaces its own
        // error.
        exception?.let { throw it }
        if (isCanceled) throw CancellationException("Task $this was cancelled normally.")
        return result
    }

    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(DirectExecutor) { task ->
            task.exception?.let {
                cont.resumeWithException(it)
            } ?: if (task.isCanceled) {
                cont.cancel()
            } else {
                cont.resume(task.result)
            }
        }

        if (token != null) {
            // Cancelling the coroutine is forwarded to the token; await passes null, so in that
            // path the task keeps running.
            cont.invokeOnCancellation { token.cancel() }
        }
    }
}
