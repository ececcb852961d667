package community

import android.content.Context
import app.network.ApiClient
import errors.ErrorMessage
import errors.toDisplayMessage
import usecase.UseCaseHandler

/**
 * Runs the community use cases on the API thread and answers on the main thread, with an error as
 * the text to show.
 */
class CommunityUseCase(
    private val context: Context,
    private val apiClient: ApiClient,
    private val handler: UseCaseHandler,
) {

    /** Changes how the person follows a community. */
    fun execute(requestValues: UseCase.RequestValues, callback: usecase.UseCase.Callback<UseCase.ResponseValue, String>) {
        handler.execute(UseCase(apiClient, requestValues), object : usecase.UseCase.Callback<UseCase.ResponseValue, ErrorMessage> {
            override fun onSuccess(response: UseCase.ResponseValue) = callback.onSuccess(response)

            override fun onError(error: ErrorMessage) = callback.onError(error.toDisplayMessage(context))
        })
    }
}
