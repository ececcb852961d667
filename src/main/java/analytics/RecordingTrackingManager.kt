package analytics

import android.app.Activity
import app.account.model.OwnerConfig

/**
 * A tracker whose SDK isn't part of this build: it keeps the owner's user id, the screens shown and
 * the valid public events it would send, in order, for the life of the process. VIEW events are for
 * the internal analytics only, so the others leave them out.
 */
open class RecordingTrackingManager(private val takesViewEvents: Boolean) : TrackingManager {

    @Volatile
    var userId: String? = null
        private set

    private val sent = mutableListOf<TrackingEvent>()

    /** The events sent so far, the oldest first. */
    val events: List<TrackingEvent>
        get() = synchronized(sent) { sent.toList() }

    override fun onOwnerChanged(owner: OwnerConfig?) {
        userId = owner?.user?.id
    }

    private val shown = mutableListOf<Pair<Screen, String>>()

    /** The screens shown so far with their senders, the oldest first. */
    val screens: List<Pair<Screen, String>>
        get() = synchronized(shown) { shown.toList() }

    override fun onActivityScreen(activity: Activity, screen: Screen, trackingSenderId: String) {
        synchronized(shown) { shown.add(screen to trackingSenderId) }
    }

    override fun trackPrivateEvent(privateEvent: Site) {
    }

    override fun trackPublicEvent(publicEvent: TrackingEvent) {
        if (!EventValidator.isValid(publicEvent) || (!takesViewEvents && publicEvent.category == EventType.VIEW)) return
        synchronized(sent) { sent.add(publicEvent) }
    }

    override fun trackItem(trackable: Trackable, trackingSenderId: String) {
    }
}
