package community

import android.content.Context
import app.network.ApiClient
import domain.Post
import localization.LocalizedString
import tags.Tag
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
    private val apiClient: ApiClient,
) {

    /**
     * The community a post is written in, as the post editor shows it: its name (in [language]) and
     * the tags its posts may carry. Blocks; throws when it can't be loaded.
     */
    fun loadCommunity(communityId: String, language: String): Post {
        val community = requireNotNull(apiClient.getCommunity(communityId, ANALYTICS).value?.community) {
            "The community $communityId could not be loaded."
        }
        val tags = community.tags.orEmpty().map { Tag(it.uid, it.names.orEmpty()) }
        return Post(
            id = community.uid,
            name = LocalizedString(mapOf(language to community.title.orEmpty())),
            isTagEnabled = tags.isNotEmpty(),
            tags = tags,
        )
    }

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

    private companion object {
        /** Where the post editor loads its community from. */
        const val ANALYTICS = "save_post"
    }
}
