package usecase

import app.account.AccountScreen
import app.core.DispatcherProvider
import app.network.BackendApi
import com.calvinor.android.http.model.ApiPlayVideo
import kotlinx.coroutines.withContext
import videodata.VideoIdentifier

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
}
