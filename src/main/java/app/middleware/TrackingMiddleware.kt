/*
 * Sends analytics for feature actions after they have been passed on. Opened records the more-tab
 * event and Highlight records nothing. An Interaction is mapped by its document action to one
 * top-level documents event, which carries the node id where there is one. Other actions are not
 * tracked.
 */
package app.middleware

import q10.DocumentAction
import analytics.AnalyticsEvent
import analytics.TrackingManager
import t10.NodeTypeMapper
import zs.Action
import zs.FeatureAction

class TrackingMiddleware(
    private val trackingManager: TrackingManager
): (Action, Store, (Action) -> Unit) -> Unit {
    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        handleAction(action, store, next)
    }

    private fun handleAction(
        action: Action,
        store: Store,
        next: (Action) -> Unit) {
        next(action)

        when (action) {
            // Opened is matched by equality rather than by type.
            FeatureAction.Opened -> {
                trackingManager.track(AnalyticsEvent.MoreTabEvent)
            }
            is FeatureAction.Highlight -> {
                // Highlight actions are not tracked
            }
            is FeatureAction.Interaction -> {
                // The when is an expression, so each listed DocumentAction subtype must yield an
                // event. OpenPage also uses NodeTypeMapper to get the node type from the action.
                val trackingEvent = when (val documentAction = action.interaction) {
                    is DocumentAction.OpenLink -> AnalyticsEvent.DocumentsTopLevelOpenLink(documentAction.nodeId)
                    is DocumentAction.OpenPage -> AnalyticsEvent.DocumentsTopLevelOpenPage(
                        documentAction.nodeId,
                        NodeTypeMapper.toNodeType(documentAction)
                    )
                    is DocumentAction.Top -> AnalyticsEvent.DocumentsTopLevel
                    is DocumentAction.OpenSection -> AnalyticsEvent.DocumentsTopLevelOpenSection(documentAction.nodeId)
                }
                trackingManager.track(trackingEvent)
            }
        }
    }
}
