package community

import android.content.Context
import errors.ErrorMessage
import errors.toDisplayMessage
import usecase.UseCaseHandler

/**
 * Runs the community use cases on the API thread and answers on the main thread, with an error as
 * the text to show.
 */
class CommunityUseCase(
    private val context: Context,
    private val communityRepository: ObservableDataStore,
    private val handler: UseCaseHandler,
) {

    /** Changes how the person follows a community. */
    fun execute(requestValues: UseCase.RequestValues, callback: usecase.UseCase.Callback<UseCase.ResponseValue, String>) {
        handler.execute(UseCase(communityRepository, requestValues), object : usecase.UseCase.Callback<UseCase.ResponseValue, ErrorMessage> {
            override fun onSuccess(response: UseCase.ResponseValue) = callback.onSuccess(response)

            override fun onError(error: ErrorMessage) = callback.onError(error.toDisplayMessage(context))
        })
    }

    /** Asks to join a closed community. */
    fun execute(
        requestValues: UpdateCommunityAccessUseCase.RequestValues,
        callback: usecase.UseCase.Callback<UpdateCommunityAccessUseCase.Completed, String>,
    ) {
        handler.execute(
            UpdateCommunityAccessUseCase(communityRepository, requestValues),
            object : usecase.UseCase.Callback<usecase.UseCase.ResponseValue, ErrorMessage> {
                override fun onSuccess(response: usecase.UseCase.ResponseValue) = callback.onSuccess(UpdateCommunityAccessUseCase.Completed)

                override fun onError(error: ErrorMessage) = callback.onError(error.toDisplayMessage(context))
            },
        )
    }
}
