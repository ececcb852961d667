package event

import app.account.AccountScreen
import app.content.AttendanceStatus
import app.core.ErrorConverter
import app.network.BackendApi
import java.io.IOException
import retrofit2.HttpException

/**
 * Attending an event that a post links to: registering the signed-in person for it, or
 * unregistering them.
 */
class EventUseCase(
    private val backendApi: BackendApi,
    private val owner: AccountScreen,
) {
    /** Sets the person's status of the event (GOING registers, NOT_GOING unregisters); a refused call throws with the backend's message. */
    suspend fun register(eventId: String, status: AttendanceStatus) {
        val organizationId = owner.getState()?.tenant?.id ?: throw IOException("Nobody is signed in.")
        val response = backendApi.updateEventSelfRegistration(organizationId, eventId, status.name)
        if (!response.isSuccessful) {
            throw IOException(ErrorConverter.toErrorResponse(HttpException(response))?.message ?: "Your registration could not be changed.")
        }
    }
}
