package community

import app.feed.FollowState
import app.network.ApiClient
import app.network.ApiResponse
import com.calvinor.android.R
import com.calvinor.android.http.model.request.CommunityNotificationsRequest
import errors.ErrorMessage
import java.io.IOException
import timber.log.Timber

/**
 * Moves the person's follow of one community from one [FollowState] to another: follows or
 * unfollows it, and turns its notifications on or off. The first refused call ends it with its
 * error.
 */
class UseCase(
    private val apiClient: ApiClient,
    requestValues: RequestValues,
) : usecase.UseCase<UseCase.RequestValues, UseCase.ResponseValue>(requestValues) {

    override fun executeUseCase(requestValues: RequestValues) {
        val id = requestValues.communityId
        val from = requestValues.fromFollowState
        val to = requestValues.toFollowState
        val calls = buildList<() -> ApiResponse<Unit>> {
            if (from == FollowState.NOT_FOLLOWED && to != FollowState.NOT_FOLLOWED) add { apiClient.followCommunity(id) }
            if (from != FollowState.NOT_FOLLOWED && to == FollowState.NOT_FOLLOWED) add { apiClient.unfollowCommunity(id) }
            if (from != FollowState.FOLLOWED_WITH_NOTIFICATIONS && to == FollowState.FOLLOWED_WITH_NOTIFICATIONS) {
                add { apiClient.enableCommunityNotifications(CommunityNotificationsRequest(id)) }
            }
            if (from == FollowState.FOLLOWED_WITH_NOTIFICATIONS && to == FollowState.FOLLOWED) {
                add { apiClient.disableCommunityNotifications(CommunityNotificationsRequest(id)) }
            }
        }
        try {
            calls.forEach { call ->
                val response = call()
                if (response.code !in 200..299) {
                    onError(
                        response.error?.message?.let { ErrorMessage.fromText(it) }
                            ?: ErrorMessage.fromResource(R.string.error_generic)
                    )
                    return
                }
            }
            onSuccess(ResponseValue)
        } catch (error: IOException) {
            Timber.w(error)
            onError(ErrorMessage.fromResource(R.string.error_connection))
        }
    }

    data class RequestValues(
        val communityId: String,
        val fromFollowState: FollowState,
        val toFollowState: FollowState,
    ) : usecase.UseCase.RequestValues

    data object ResponseValue : usecase.UseCase.ResponseValue
}
