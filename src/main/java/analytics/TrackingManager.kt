package analytics

import android.app.Activity
import app.account.model.OwnerConfig

/**
 * One analytics destination. CompositeTracker hands each call on to every tracker it holds.
 */
interface TrackingManager : AnalyticsCallbacks {
    fun onOwnerChanged(owner: OwnerConfig?)

    override fun onActivityScreen(activity: Activity, screen: Screen, trackingSenderId: String)

    fun trackPrivateEvent(privateEvent: Site)

    fun trackPublicEvent(publicEvent: TrackingEvent)

    /** Tracks [event] as a public event: the form the stores' tracking middlewares call. */
    fun track(event: TrackingEvent) = trackPublicEvent(event)

    fun trackItem(trackable: Trackable, trackingSenderId: String)
}
