/*
 * Models where a navigation step can lead: close without moving, open an entity by id and type, or
 * open a resource's reactions along with its counts.
 */
package app.navigation

import com.calvinor.android.features.notification.model.NotificationEntityType as EntityType
import app.reaction.ReactionCounts
import app.reaction.Resource

internal sealed class NavigationTarget {
    object Dismiss : NavigationTarget()

    data class Open(
        val entityId: String,
        val entityType: EntityType,
        val forceRefresh: Boolean
    ) : NavigationTarget()

    data class OpenReaction(
        val resource: Resource,
        val reactionCounts: ReactionCounts
    ) : NavigationTarget()
}
