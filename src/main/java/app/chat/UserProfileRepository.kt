/*
 * Fetches a user's profile and the current user's ID through the API client and turns each call
 * into a success or error result. Both calls treat a response whose isRetryable is true as
 * carrying usable data. Otherwise they report the message the response yields for the context,
 * falling back to a generic error string. An IOException during a call becomes a connection error,
 * and other exceptions reach the caller.
 */
package app.chat

import android.content.Context
import app.chat.model.CurrentUserResult
import app.chat.model.ExternalLink
import app.chat.model.UserProfileResult
import app.network.ApiClient
import app.result.UserImageUrlBuilder
import app.resources.ResourceIds2
import app.screen.contract.QueryHandler
import app.user.toUserModel
import com.calvinor.android.http.model.request.ApiUserProfileRequest
import com.calvinor.android.http.model.response.ApiUserProfileResponse
import java.io.IOException

class UserProfileRepository(
    private val context: Context,
    private val client: ApiClient,
    private val userImageUrlBuilder: UserImageUrlBuilder
) : QueryHandler {

    /**
     * On success the result carries only the email, display name and image URL of the mapped user
     * model.
     */
    override fun runQuery(ownerId: String, organizationId: String): UserProfileResult {
        return try {
            val response = client.getUserProfile(
                ApiUserProfileRequest(
                    ownerId,
                    organizationId
                )
            )
            // This holds the response's message text, not the profile payload. It is used only on
            // the error path.
            val apiUserProfileResponse = response.getMessage(context)

            if (!response.isRetryable) {
                return apiUserProfileResponse?.let {
                    UserProfileResult.Error(it)
                } ?: UserProfileResult.Error(context.getString(ResourceIds2.ERROR_GENERIC))
            }

            // value is read only after the isRetryable check has passed.
            val value: ApiUserProfileResponse = response.value

            val userModel = toUserModel(value.user, userImageUrlBuilder)
            val externalLink = ExternalLink(
                userModel.email,
                userModel.displayName,
                userModel.imageUrl
            )
            UserProfileResult.Success(externalLink)
        } catch (ex: IOException) {
            UserProfileResult.Error(context.getString(ResourceIds2.ERROR_CONNECTION))
        }
    }

    fun fetchCurrentUser(): CurrentUserResult {
        return try {
            val response = client.getCurrentUser()
            val apiRespo = response.getMessage(context)

            // Success carries just the user ID. Both error branches mirror runQuery: the response
            // message if present, else the generic string.
            if (response.isRetryable) {
                val state = response.value.user.id
                return CurrentUserResult.Success(state)
            } else if (apiRespo != null) {
                CurrentUserResult.Error(apiRespo)
            } else {
                CurrentUserResult.Error(context.getString(ResourceIds2.ERROR_GENERIC))
            }
        } catch (ex: IOException) {
            CurrentUserResult.Error(context.getString(ResourceIds2.ERROR_CONNECTION))
        }
    }
}
