/*
 * Sends analytics for feed actions after forwarding them. It compares the state before and after
 * each action to detect item changes, and it resolves opened links to detect video playback.
 */
package feed.effects

import analytics.AnalyticsEvent
import analytics.TrackingManager
import app.content.AttendanceStatus
import contenttypes.ContentTypes
import feed.ContentAction
import feed.FeedAction
import feed.FeedItemsChanged
import feed.FeedRequest
import feed.FeedState
import app.link.LinkResolver
import app.store.Store
import videodata.VideoIdentifier
import web.WebLink

internal class TrackingEffect(
  private val trackingManager: TrackingManager,
  private val linkResolver: LinkResolver,
) : (FeedAction, Store<FeedState, FeedAction>, (FeedAction) -> Unit) -> Unit {

  override fun invoke(action: FeedAction, store: Store<FeedState, FeedAction>, next: (FeedAction) -> Unit) {
    val before = store.state
    next(action)
    val after = store.state

    when (action) {
      is FeedItemsChanged -> if (before.items != after.items && after.items.isNullOrEmpty()) {
        trackingManager.track(AnalyticsEvent.CommunityFeedEmpty)
      }
      is FeedRequest.TrackEvent -> {
        trackingManager.track(action.event)
      }
      is FeedRequest.OpenLink -> {
        // This returns early only after next has already run, so an id that cannot be resolved
        // simply tracks nothing.
        val link = linkResolver.resolve(action.linkId) ?: return
        // Only video links produce an event; the playlist id is null unless the video is a
        // playlist.
        when (link) {
          is WebLink.Video -> AnalyticsEvent.CommunityFeedPlayVideoOpen(
            (link.video as? VideoIdentifier.Playlist)?.playlistId,
            link.video.videoId,
            action.communityId,
            action.postId,
          )
          else -> null
        }?.let { trackingManager.track(it) }
      }
      is ContentAction -> {
        val content = action.content
        if (content is ContentTypes.Attendance) {
          // Status GOING records a registration; any other status counts as unregistering.
          val event = if (content.status == AttendanceStatus.GOING) {
            AnalyticsEvent.CommunityFeedEventRegister(content.event.id)
          } else {
            AnalyticsEvent.CommunityFeedEventUnregister(content.event.id)
          }
          trackingManager.track(event)
        }
      }
      else -> Unit
    }
  }
}
