package community

import app.feed.FollowState
import common.LearningImage

/**
 * Moves the person's follow of one community from one [FollowState] to another: follows or
 * unfollows it, and turns its notifications on or off, through the community repository.
 */
class UseCase(
    private val communityRepository: ObservableDataStore,
    requestValues: RequestValues,
) : usecase.UseCase<UseCase.RequestValues, UseCase.ResponseValue>(requestValues) {

    override fun executeUseCase(requestValues: RequestValues) {
        when (val result = communityRepository.observeSetting(
            requestValues.communityId, requestValues.fromFollowState, requestValues.toFollowState,
        )) {
            is LearningImage.Success -> onSuccess(ResponseValue)
            is LearningImage.Failure -> onError(result.error)
        }
    }

    data class RequestValues(
        val communityId: String,
        val fromFollowState: FollowState,
        val toFollowState: FollowState,
    ) : usecase.UseCase.RequestValues

    data object ResponseValue : usecase.UseCase.ResponseValue
}
