package analyticsdata

import app.network.ApiClient
import app.network.ApiError
import app.network.ApiResult
import com.calvinor.android.analytics.domain.model.AnalyticEvent
import com.calvinor.android.analytics.domain.model.AnalyticSession
import com.calvinor.android.http.model.MoshiProvider
import com.calvinor.android.http.model.request.CalviNorEventRequest
import com.calvinor.android.http.model.response.ErrorResponse
import java.io.IOException

/**
 * Sends the analytics events to the organization's backend.
 */
class AnalyticsRemoteDataSource(private val apiClient: ApiClient) {

    private val errorAdapter = MoshiProvider.CALVINOR_MOSHI.adapter(ErrorResponse::class.java)

    /**
     * Sends one batch: its events with the sessions they happened in. A reply other than 2xx gives
     * a GenericError with its status and the backend's message, a failed connection a
     * ConnectionError.
     */
    suspend fun sendEvents(
        organizationId: String,
        batchId: String,
        sessions: List<AnalyticSession>,
        events: List<AnalyticEvent>,
    ): ApiResult {
        val request = CalviNorEventRequest(
            batchId,
            sessions.map { CalviNorEventRequest.Session(it.id, it.startedAt.toString()) },
            events.map {
                CalviNorEventRequest.Event(it.id, it.sessionId, it.type, it.createdAt.toString(), it.properties)
            },
        )
        return try {
            val response = apiClient.sendAnalyticsEvents(organizationId, request)
            if (response.isSuccessful) {
                ApiResult.Success(Unit)
            } else {
                val error = runCatching {
                    errorAdapter.fromJson(response.errorBody()!!.string())
                }.getOrNull()
                ApiResult.GenericError(ApiError.fromCode(response.code()), error)
            }
        } catch (e: IOException) {
            ApiResult.ConnectionError
        }
    }
}
