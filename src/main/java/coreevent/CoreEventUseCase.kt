package coreevent

import app.account.AccountScreen
import app.content.AttendanceStatus
import app.mapper.toRsvpStatus
import app.network.BackendApi
import app.remote.ApiResult
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The events (dates people attend) that posts link to: the signed-in person's registration status
 * of one, as the backend keeps it.
 */
class CoreEventUseCase(
    private val backendApi: BackendApi,
    private val owner: AccountScreen,
    private val io: CoroutineDispatcher,
) {
    /** The person's status of the event, null when the backend gives none; a refused call throws with the backend's message. */
    suspend fun attendance(eventId: String): AttendanceStatus? = withContext(io) {
        val organizationId = owner.getState()?.tenant?.id ?: throw IOException("Nobody is signed in.")
        val response = backendApi.listEvents(organizationId, eventId).execute()
        val events = response.value?.items ?: throw IOException(response.error?.message ?: "The event could not be loaded.")
        val status = events.firstOrNull { it.id == eventId }?.registrationStatus
        ApiResult.entries.firstOrNull { it.name == status }?.toRsvpStatus()
    }
}
