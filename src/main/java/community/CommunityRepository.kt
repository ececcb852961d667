package community

import android.database.DataSetObserver
import androidx.lifecycle.LiveData
import app.feed.FollowState
import app.feed.RequestAccessState
import app.network.ApiClient
import app.network.ApiResponse
import com.calvinor.android.R
import com.calvinor.android.http.model.request.CommunityNotificationsRequest
import com.calvinor.android.http.model.request.CommunityRequestAccessRequest
import common.LearningImage
import communitylist.CommunityListType
import errors.ErrorMessage
import feed.Community
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import timber.log.Timber

/**
 * The person's standing in the communities, changed through the backend: how they follow one
 * ([observeSetting]) and their request to join a closed one ([observeProfile]). The observers of a
 * community hear of each change made to it.
 */
class CommunityRepository(private val apiClient: ApiClient) : ObservableDataStore {
    private val observers = ConcurrentHashMap<String, MutableSet<DataSetObserver>>()

    /**
     * Follows or unfollows the community, and turns its notifications on or off, from [from] to
     * [to]; the first refused call ends it with its error.
     */
    override fun observeSetting(key: String, from: FollowState, to: FollowState): LearningImage =
        change(key, buildList {
            if (from == FollowState.NOT_FOLLOWED && to != FollowState.NOT_FOLLOWED) add { apiClient.followCommunity(key) }
            if (from != FollowState.NOT_FOLLOWED && to == FollowState.NOT_FOLLOWED) add { apiClient.unfollowCommunity(key) }
            if (from != FollowState.FOLLOWED_WITH_NOTIFICATIONS && to == FollowState.FOLLOWED_WITH_NOTIFICATIONS) {
                add { apiClient.enableCommunityNotifications(CommunityNotificationsRequest(key)) }
            }
            if (from == FollowState.FOLLOWED_WITH_NOTIFICATIONS && to == FollowState.FOLLOWED) {
                add { apiClient.disableCommunityNotifications(CommunityNotificationsRequest(key)) }
            }
        })

    /** Asks to join the closed community when no request of the person's is pending yet. */
    override fun observeProfile(key: String, from: RequestAccessState, to: RequestAccessState): LearningImage =
        change(key, buildList {
            if (from == RequestAccessState.NOT_REQUESTED && to == RequestAccessState.REQUEST_PENDING) {
                add { apiClient.requestCommunityAccess(CommunityRequestAccessRequest(key)) }
            }
        })

    override fun registerObserver(key: String, handles: DataSetObserver) {
        observers.computeIfAbsent(key) { CopyOnWriteArraySet() }.add(handles)
    }

    override fun unregisterObserver(key: String, handles: DataSetObserver) {
        observers[key]?.remove(handles)
    }

    // The community lists and pages load through their own sources, not these.

    override fun createAdapter(key: CommunityListType?, book: Boolean?): LiveData<*> = throw UnsupportedOperationException()

    override fun getSession(key: String?): Community? = throw UnsupportedOperationException()

    private fun change(key: String, calls: List<() -> ApiResponse<Unit>>): LearningImage {
        try {
            calls.forEach { call ->
                val response = call()
                if (response.code !in 200..299) {
                    return LearningImage.Failure(
                        response.error?.message?.let { ErrorMessage.fromText(it) }
                            ?: ErrorMessage.fromResource(R.string.error_generic)
                    )
                }
            }
        } catch (error: IOException) {
            Timber.w(error)
            return LearningImage.Failure(ErrorMessage.fromResource(R.string.error_connection))
        }
        if (calls.isNotEmpty()) observers[key]?.forEach { it.onChanged() }
        return LearningImage.Success
    }
}
