/*
 * Checks UseCaseHandler's threading: a use case runs on the executor handed to the handler, and
 * both its success and its error reach the callback only when the main looper runs what was posted
 * to it. ThreadUseCase returns its own thread in the response, and the callback records each
 * answer along with the thread it arrived on, so one run covers both paths.
 */
package usecase

import android.os.Looper
import errors.ErrorMessage
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UseCaseHandlerTest {

    private class Request(val fail: Boolean) : UseCase.RequestValues

    private class Response(val thread: Thread) : UseCase.ResponseValue

    /** Answers with the thread it ran on, or with an error when the request asks for one. */
    private class ThreadUseCase(request: Request) : UseCase<Request, Response>(request) {
        /**
         * A failing request answers with an ErrorMessage.Text, which the test can compare with an
         * equal value.
         */
        override fun executeUseCase(requestValues: Request) {
            if (requestValues.fail) onError(ErrorMessage.Text("failed")) else onSuccess(Response(Thread.currentThread()))
        }
    }

    private val answers = mutableListOf<Any>()
    private val callbackThreads = mutableListOf<Thread>()

    private val callback = object : UseCase.Callback<Response, ErrorMessage> {
        override fun onSuccess(response: Response) {
            answers += response
            callbackThreads += Thread.currentThread()
        }

        override fun onError(error: ErrorMessage) {
            answers += error
            callbackThreads += Thread.currentThread()
        }
    }

    @Test
    fun useCaseRunsOnTheExecutorAndItsSuccessAndErrorReachTheCallbackOnTheMainThread() {
        // A single thread runs the two use cases in submission order, so the success is posted
        // before the error and lands first in answers.
        val executor = Executors.newSingleThreadExecutor()
        val handler = UseCaseHandler(executor)

        handler.execute(ThreadUseCase(Request(fail = false)), callback)
        handler.execute(ThreadUseCase(Request(fail = true)), callback)
        // Shutting down and awaiting termination makes sure both use cases have finished. The
        // empty answers list below therefore shows that results wait on the main looper, not that
        // they were never computed.
        executor.shutdown()
        executor.awaitTermination(5, TimeUnit.SECONDS)
        // Nothing reaches the callback until the main thread runs what was posted to it.
        assertEquals(emptyList<Any>(), answers)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, answers.size)
        // The thread carried in the response is the executor's, not the main one.
        assertNotSame(Looper.getMainLooper().thread, (answers[0] as Response).thread)
        assertEquals(ErrorMessage.Text("failed"), answers[1])
        callbackThreads.forEach { assertSame(Looper.getMainLooper().thread, it) }
    }
}
