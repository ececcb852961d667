/*
 * Sends analytics events for post-details actions after each action has passed down the chain
 * through next. The post uid comes from the state before the action, and the community id from the
 * state after it. Each case maps one action or result to an AnalyticsEvent for
 * trackingManager.track, and returns without tracking when a needed id is missing. Shared links
 * are resolved first, and only video links produce an event.
 */
package app.middleware2

import app.attendance.AttendanceResult
import app.bookmark.BookmarkResult
import app.content.AttendanceStatus
import app.link.LinkResolver
import app.postaction.Action
import app.postaction.PostAction
import app.postaction.ResultAction
import analytics.AnalyticsEvent
import analytics.TrackingManager
import videodata.VideoIdentifier
import web.WebLink

class TrackingMiddleware(
    private val trackingManager: TrackingManager,
    private val linkResolver: LinkResolver
) : (Action, Store, (Action) -> Unit) -> Unit {

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        // Read before next, so an action that replaces or clears the post is still tracked against
        // the post that was shown when it arrived.
        val postId = store.state.post?.uid
        next(action)
        when (action) {
            is PostAction.RequestLikePost ->
                trackingManager.track(
                    AnalyticsEvent.PostDetailsLike(
                        communityId = action.communityId,
                        postId = action.postId
                    )
                )

            is PostAction.RequestEmojiReactionToPost -> {
                // Unlike a like request, which carries its own community id, an emoji reaction
                // takes the id from the post's parent content and is reported as a
                // PostDetailsLike.
                val communityId = store.state.post?.parentContent ?: return
                trackingManager.track(
                    AnalyticsEvent.PostDetailsLike(
                        communityId = communityId,
                        postId = action.postId
                    )
                )
            }

            is PostAction.Retry -> Unit

            is PostAction.OnEditPostTapped ->
                trackingManager.track(AnalyticsEvent.PostDetailsEdit(postId ?: return))

            is PostAction.OnPlayVideoTapped -> {
                // Both the uid from before the action and the parent content from after it are
                // required; if either is missing, no event is sent.
                if (postId == null) return
                val communityId = store.state.post?.parentContent ?: return
                trackingManager.track(
                    AnalyticsEvent.PostDetailsPlayVideoOpen(
                        videoId = action.videoId,
                        communityId = communityId,
                        postId = postId
                    )
                )
            }

            is PostAction.OnReportPostTapped ->
                trackingManager.track(AnalyticsEvent.PostDetailsReportPost)

            is ResultAction ->
                when (val result = action.result) {
                    is BookmarkResult.Saved -> {
                        // The return inside the argument leaves invoke before track is called when
                        // no post uid was captured.
                        trackingManager.track(
                            if (result.isSaved) {
                                AnalyticsEvent.PostDetailsSave(postId = postId ?: return)
                            } else {
                                AnalyticsEvent.PostDetailsUnsave(
                                    postId = postId ?: return
                                )
                            }
                        )
                    }

                    is AttendanceResult.Changed -> {
                        // Only GOING counts as a registration; every other status is tracked as an
                        // unregister.
                        val event = when (result.status) {
                            AttendanceStatus.GOING ->
                                AnalyticsEvent.PostDetailsEventRegister(eventId = result.event.id)

                            else -> AnalyticsEvent.PostDetailsEventUnregister(eventId = result.event.id)
                        }
                        trackingManager.track(event)
                    }
                }

            is PostAction.ShareLink -> {
                if (postId == null) return
                val communityId = store.state.post?.parentContent ?: return
                // A URL the resolver cannot turn into a link gives null and ends tracking here.
                val link = linkResolver.resolve(action.url) ?: return

                // Only video links are tracked.
                val event = when (link) {
                    is WebLink.Video -> {
                        // The playlist id is set only for playlist identifiers and is null for any
                        // other kind, while the video id is read from every kind.
                        val playlistId = (link.video as? VideoIdentifier.Playlist)?.playlistId
                        val videoId = link.video.videoId
                        // Rebinds the captured uid with the non-null type that the check above
                        // guarantees.
                        val postId = postId
                        // Comment shares add the comment id to their own event; post shares reuse
                        // the event sent for a play-video tap.
                        when (action) {
                            is PostAction.ShareLink.Comment ->
                                AnalyticsEvent.PostCommentPlayVideoOpen(
                                    playlistId = playlistId,
                                    videoId = videoId,
                                    communityId = communityId,
                                    postId = postId,
                                    commentId = action.commentId
                                )

                            is PostAction.ShareLink.Post ->
                                AnalyticsEvent.PostDetailsPlayVideoOpen(
                                    playlistId = playlistId,
                                    videoId = videoId,
                                    communityId = communityId,
                                    postId = postId
                                )
                        }
                    }

                    else -> null
                }

                if (event != null) {
                    trackingManager.track(event)
                }
            }
        }
    }
}
