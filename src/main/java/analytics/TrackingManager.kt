package analytics

import android.app.Activity
import app.account.model.OwnerConfig

/**
 * One analytics destination. CompositeTracker hands each call on to every tracker it holds.
 */
interface TrackingManager {
    fun onOwnerChanged(owner: OwnerConfig?)

    fun onActivityScreen(activity: Activity, screen: Screen, trackingSenderId: String)

    fun trackPrivateEvent(privateEvent: Site)

    fun trackPublicEvent(publicEvent: TrackingEvent)

    fun trackItem(trackable: Trackable, trackingSenderId: String)
}
