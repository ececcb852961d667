package analytics

import app.account.model.OwnerConfig
import app.analytics.mapping.toCoveoEventRequest
import app.network.BackendApi
import com.calvinor.android.http.model.request.CoveoEventsRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The tracker of Coveo's usage analytics: the global search's events ([ExternalLink]) go to the
 * owner's organisation's search analytics, each as it is tracked, in [scope].
 */
class CoveoTrackingManager(
    private val backendApi: () -> BackendApi,
    private val scope: CoroutineScope,
) : RecordingTrackingManager(takesViewEvents = false) {

    @Volatile
    private var owner: OwnerConfig? = null

    override fun onOwnerChanged(owner: OwnerConfig?) {
        super.onOwnerChanged(owner)
        this.owner = owner
    }

    override fun trackPublicEvent(publicEvent: TrackingEvent) {
        super.trackPublicEvent(publicEvent)
        val owner = owner ?: return
        val request = (publicEvent as? AnalyticsEvent)?.toCoveoEventRequest(owner) ?: return
        scope.launch {
            runCatching { backendApi().sendSearchAnalytics(owner.tenant.id, CoveoEventsRequest(listOf(request))) }
        }
    }
}
