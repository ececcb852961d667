/*
 * Fans each tracking call out to every tracker in the list, in list order. On construction it
 * starts collecting owner state on the main dispatcher. Each collected owner goes into lastOwner,
 * whose observer forwards it through onOwnerChanged only when it differs from the previous value,
 * so an equal value emitted twice in a row reaches no tracker a second time.
 */
package analytics

import android.app.Activity
import app.account.AccountScreen
import app.account.model.OwnerConfig
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CompositeTracker(
    val ownerLocalDataSource: AccountScreen,
    private val trackers: List<TrackingManager>,
) : TrackingManager {

    // Passes the owner on to all trackers whenever it changes
    private var lastOwner: OwnerConfig? by Delegates.observable<OwnerConfig?>(null) { _, old, new ->
        if (old != new) {
            onOwnerChanged(new)
        }
    }

    init {
        // The scope is not stored in a field, so nothing in this class cancels this collection.
        CoroutineScope(Dispatchers.Main).launch {
            ownerLocalDataSource.observeState().collect { owner ->
                lastOwner = owner
            }
        }
    }

    /**
     * A direct call skips the change check and does not update lastOwner, so every tracker is
     * notified even when the owner is unchanged.
     */
    override fun onOwnerChanged(owner: OwnerConfig?) {
        trackers.forEach { it.onOwnerChanged(owner) }
    }

    override fun onActivityScreen(activity: Activity, screen: Screen, trackingSenderId: String) {
        trackers.forEach { it.onActivityScreen(activity, screen, trackingSenderId) }
    }

    override fun trackPrivateEvent(privateEvent: Site) {
        trackers.forEach { it.trackPrivateEvent(privateEvent) }
    }

    override fun trackPublicEvent(publicEvent: TrackingEvent) {
        trackers.forEach { it.trackPublicEvent(publicEvent) }
    }

    override fun trackItem(trackable: Trackable, trackingSenderId: String) {
        trackers.forEach { it.trackItem(trackable, trackingSenderId) }
    }

}
