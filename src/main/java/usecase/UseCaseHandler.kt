package usecase

import android.os.Handler
import android.os.Looper
import errors.ErrorMessage
import java.util.concurrent.Executor

/**
 * Runs use cases on its executor (the API or the database threads) and hands their answers to the
 * callback on the main thread.
 */
class UseCaseHandler(private val executor: Executor) {

    private val mainThread = Handler(Looper.getMainLooper())

    fun <P : UseCase.ResponseValue> execute(
        useCase: UseCase<*, P>,
        callback: UseCase.Callback<P, ErrorMessage>,
    ) {
        useCase.callback = object : UseCase.Callback<P, ErrorMessage> {
            override fun onSuccess(response: P) {
                mainThread.post { callback.onSuccess(response) }
            }

            override fun onError(error: ErrorMessage) {
                mainThread.post { callback.onError(error) }
            }
        }
        executor.execute { useCase.run() }
    }
}
