package analytics

import app.analytics.mapping.toCalviNorAction
import com.calvinor.android.analytics.domain.AnalyticsUseCase
import com.calvinor.android.analytics.domain.model.AnalyticEvent

/**
 * The tracker of the app's own analytics; it takes every kind of event, VIEW events included. An
 * event that the app reports as an action (toCalviNorAction) is kept on the device through
 * [analyticsUseCase], in this process's session, until the flush job sends it.
 */
class InternalAnalyticsTrackingManager internal constructor(
    private val analyticsUseCase: Lazy<AnalyticsUseCase>,
) : RecordingTrackingManager(takesViewEvents = true) {

    private val sessionId = randomId()

    override fun trackPublicEvent(publicEvent: TrackingEvent) {
        super.trackPublicEvent(publicEvent)
        if (!EventValidator.isValid(publicEvent)) return
        val action = (publicEvent as? AnalyticsEvent)?.toCalviNorAction() ?: return
        val properties = action.properties.mapNotNull { (key, value) -> value?.let { key to it.toString() } }.toMap()
        analyticsUseCase.value.trackEvent(AnalyticEvent(action.type, properties, sessionId))
    }
}
