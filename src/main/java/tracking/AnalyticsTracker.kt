package tracking

import analytics.SyncEvent
import logging.Logger

/** Notes the syncs the content repository starts, in the app's log. */
class AnalyticsTracker {
    fun track(event: SyncEvent) = Logger.debug("Sync %s %s", event.type, event.contentId)
}
