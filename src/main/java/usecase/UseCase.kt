package usecase

import errors.ErrorMessage

/**
 * One piece of work, built with its request and run once through a UseCaseHandler. The work
 * answers with onSuccess or onError, which reach the callback the handler was given.
 */
abstract class UseCase<Q : UseCase.RequestValues, P : UseCase.ResponseValue>(
    private val requestValues: Q,
) {
    internal var callback: Callback<P, ErrorMessage>? = null

    internal fun run() {
        executeUseCase(requestValues)
    }

    protected abstract fun executeUseCase(requestValues: Q)

    protected fun onSuccess(response: P) {
        callback?.onSuccess(response)
    }

    protected fun onError(error: ErrorMessage) {
        callback?.onError(error)
    }

    interface RequestValues

    interface ResponseValue

    interface Callback<S, E> {
        fun onSuccess(response: S)

        fun onError(error: E)
    }
}
