package usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.account.AccountScreen
import app.core.DispatcherProvider
import app.network.BackendApi
import com.calvinor.android.http.model.ApiPlayVideo
import com.calvinor.android.http.model.response.ApiListPlayVideoResponse
import kotlinx.coroutines.withContext
import videodata.VideoIdentifier
import videomodel.VideoInfo

/**
 * Loads a video from the backend, in the signed-in owner's organisation.
 */
class PlayVideoUseCase(
    private val backendApi: BackendApi,
    private val owner: AccountScreen,
    private val dispatchers: DispatcherProvider,
) {
    /**
     * Throws when no one is signed in or the backend has no such video.
     */
    suspend fun getVideo(identifier: VideoIdentifier): ApiPlayVideo = withContext(dispatchers.io) {
        val organizationId = checkNotNull(owner.getState()?.tenant?.id) { "No owner available" }
        backendApi.getVideo(organizationId, identifier.videoId).video
    }

    /**
     * The video a link names ([title], its id or slug), once loaded; nothing when it can't be.
     */
    fun execute(title: String): LiveData<VideoInfo> = liveData {
        runCatching { getVideo(VideoIdentifier.Slug(title)) }.getOrNull()?.let { emit(it) }
    }

    /**
     * A page of the organisation's videos, newest first, from [cursor] (null for the first), of the
     * sites given (all when null); with a [context] video, the videos related to it. Throws as
     * [getVideo] does.
     */
    suspend fun listVideos(cursor: String?, siteIds: List<String>? = null, context: String? = null): ApiListPlayVideoResponse =
        withContext(dispatchers.io) {
            val organizationId = checkNotNull(owner.getState()?.tenant?.id) { "No owner available" }
            backendApi.listVideos(organizationId, context, cursor, PAGE_SIZE, siteIds, SORT_NEWEST)
        }

    private companion object {
        const val PAGE_SIZE = 20
        const val SORT_NEWEST = "-publishedAt"
    }
}
