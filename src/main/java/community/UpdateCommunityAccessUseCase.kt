/*
 * Moves a community's access request from one RequestAccessState to another through the
 * repository's observeProfile call. It reports Completed on success or passes the error to onError
 * on failure.
 */
package community

import common.LearningImage
import app.feed.RequestAccessState
import usecase.UseCase

class UpdateCommunityAccessUseCase(
    private val communityRepository: ObservableDataStore,
    request: UpdateCommunityAccessUseCase.RequestValues
) : UseCase<UpdateCommunityAccessUseCase.RequestValues, UseCase.ResponseValue>(request) {

    override fun executeUseCase(requestValues: RequestValues) {
        perform(requestValues)
    }

    protected fun perform(requestValues: RequestValues) {
        when (val result = communityRepository.observeProfile(
            requestValues.communityId,
            requestValues.fromRequestAccessState,
            requestValues.toRequestAccessState
        )
        ) {
            is LearningImage.Success -> onSuccess(
                Completed
            )
            is LearningImage.Failure -> onError(
                result.error
            )
        }
    }

    data class RequestValues(
        val communityId: String,
        val fromRequestAccessState: RequestAccessState,
        val toRequestAccessState: RequestAccessState
    ) : UseCase.RequestValues

    /**
     * Carries no data, since success is signalled only by receiving it.
     */
    object Completed : UseCase.ResponseValue
}
