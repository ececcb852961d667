/*
 * Records analytics events for user actions on the content details screen, after the action has
 * gone on through next. The content id is read from the store before next runs, so events carry
 * the id of the content shown when the action arrived, not one set by the action itself. At most
 * one event is tracked per action, because the when stops at its first matching branch. Branches
 * that need an id track nothing when no content is loaded.
 */
package app.editor.middleware

import analytics.AnalyticsEvent
import analytics.TrackingManager
import app.navigation.Action
import app.navigation.ContentAction
import app.navigation.ContentDetailsState
import app.navigation.ContentLinkResolved
import app.navigation.EditorAction
import app.navigation.PageAction
import app.navigation.SaveAction
import app.store.Middleware
import app.store.Store
import app.items.SaveResult
import videodata.VideoIdentifier
import web.WebLink

class AnalyticsMiddleware(private val trackingManager: TrackingManager) : Middleware<ContentDetailsState, Action> {
    override fun invoke(action: Action, store: Store<ContentDetailsState, Action>, next: (Action) -> Unit) {
        val state = store.state
        val contentId = state.content?.id
        next(action)
        when {
            action is PageAction.Viewed && contentId != null ->
                trackingManager.track(AnalyticsEvent.ContentDetails(contentId))
            action is PageAction.Like && contentId != null ->
                trackingManager.track(AnalyticsEvent.ContentDetailsLike(contentId))
            // Only video links are tracked here. The playlist id is filled in only when the video
            // is a playlist, so for a plain video it is null. A non-null commentId means the link
            // was clicked inside a comment, and that selects the comment variant of the event.
            action is ContentLinkResolved && action.link is WebLink.Video && contentId != null -> {
                val playlistId = (action.link.video as? VideoIdentifier.Playlist)?.playlistId
                val videoId = action.link.video.videoId
                if (action.commentId != null) {
                    trackingManager.track(
                        AnalyticsEvent.ContentCommentPlayVideoOpen(playlistId, videoId, contentId, action.commentId),
                    )
                } else {
                    trackingManager.track(AnalyticsEvent.ContentDetailsPlayVideoOpen(playlistId, videoId, contentId))
                }
            }
            // From here on, most branches track without a content id; only comment editing and
            // saving still require one.
            action is PageAction.OpenWebVersion ->
                trackingManager.track(AnalyticsEvent.ContentDetailsOpenWebVersion)
            action is PageAction.Share ->
                trackingManager.track(AnalyticsEvent.ContentDetailsShareVia)
            action is EditorAction.CopyLink ->
                trackingManager.track(AnalyticsEvent.ContentCopyLink)
            action is PageAction.ReportContent ->
                trackingManager.track(AnalyticsEvent.ContentDetailsReportContent)
            action is ContentAction.EditComment && contentId != null ->
                trackingManager.track(AnalyticsEvent.ContentCommentEdition(contentId))
            action is ContentAction.ReportComment ->
                trackingManager.track(AnalyticsEvent.ContentCommentReport)
            // Only a save whose state is SaveResult.Saved counts. Its saved flag then picks the
            // save event when true and the unsave event when false.
            action is SaveAction && action.state is SaveResult.Saved && contentId != null -> {
                if (action.state.saved) {
                    trackingManager.track(AnalyticsEvent.ContentDetailsSave(contentId))
                } else {
                    trackingManager.track(AnalyticsEvent.ContentDetailsUnsave(contentId))
                }
            }
            action is EditorAction.Translate ->
                trackingManager.track(AnalyticsEvent.ContentDetailsTranslate(action.kind))
            action is PageAction.SeeOriginal ->
                trackingManager.track(AnalyticsEvent.ContentDetailsSeeOriginal)
        }
    }
}
