package app.middleware2

import app.attendance.AttendanceResult
import app.bookmark.BookmarkResult
import app.content.AttendanceStatus
import app.linkresolver.LinkResolver
import app.postaction.Action
import app.postaction.PostAction
import app.postaction.ResultAction
import app.store.Store
import analytics.AnalyticsEvent
import analytics.TrackingManager
import videodata.VideoIdentifier
import app.weblink.ResolvedLink

/**
 * Sends analytics only after the action has been passed on, so tracking never holds back or alters
 * the action.
 */
class TrackingMiddleware(
    private val trackingManager: TrackingManager,
    private val linkResolver: LinkResolver
) : (Action, Store, (Action) -> Unit) -> Unit {

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        // The post id is taken before next, so events carry the post shown when the action
        // arrived.
        val postId = store.state.post?.id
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
                // Emoji reactions are tracked as likes. Without a loaded post space nothing is
                // sent.
                val communityId = store.state.apiPost?.space?.id ?: return
                trackingManager.track(
                    AnalyticsEvent.PostDetailsLike(
                        communityId = communityId,
                        postId = action.postId
                    )
                )
            }

            is PostAction.Retry ->
                trackingManager.track(AnalyticsEvent.CommunityPostShare.ShareInCommunityDetails)

            is PostAction.OnEditPostTapped ->
                trackingManager.track(AnalyticsEvent.PostDetailsEdit(postId?.value ?: return))

            is PostAction.OnPlayVideoTapped -> {
                // This return leaves invoke, so no event is sent without a post.
                if (postId == null) return
                val communityId = store.state.apiPost?.space?.id ?: return
                trackingManager.track(
                    AnalyticsEvent.PostDetailsPlayVideoOpen(
                        videoId = action.videoId,
                        communityId = communityId,
                        postId = postId.value
                    )
                )
            }

            is PostAction.OnReportPostTapped ->
                trackingManager.track(AnalyticsEvent.PostDetailsReportPost)

            is ResultAction ->
                when (val result = action.result) {
                    is BookmarkResult.Saved -> {
                        // The return inside each branch skips tracking entirely when no post id is
                        // known.
                        trackingManager.track(
                            if (result.isSaved) {
                                AnalyticsEvent.PostDetailsSave(postId = postId?.value ?: return)
                            } else {
                                AnalyticsEvent.PostDetailsUnsave(
                                    postId = postId?.value ?: return
                                )
                            }
                        )
                    }

                    is AttendanceResult.Changed -> {
                        // Every status other than GOING is tracked as an unregister.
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
                val communityId = store.state.apiPost?.space?.id ?: return
                // Links the resolver cannot map produce no event.
                val link = linkResolver.resolve(action.url) ?: return

                // Only video links are tracked. The when has no else, so a new ResolvedLink
                // subtype will not compile until it gets a branch here.
                val event = when (link) {
                    is ResolvedLink.Community,
                    is ResolvedLink.Space,
                    is ResolvedLink.Article,
                    is ResolvedLink.Attachment,
                    is ResolvedLink.Call,
                    is ResolvedLink.Editor ->
                        null

                    is ResolvedLink.Video -> {
                        // playlistId stays null unless the video belongs to a playlist.
                        val playlistId = (link.videoIdentifier as? VideoIdentifier.Playlist)?.playlistId
                        val videoId = link.videoIdentifier.videoId
                        // This shadows the nullable post id with its value, which is non-null
                        // because of the check above.
                        val postId = postId.value
                        // Comment links also carry the comment id, and post links do not.
                        when (action) {
                            is PostAction.ShareLink.CommentLink ->
                                AnalyticsEvent.PostCommentPlayVideoOpen(
                                    playlistId = playlistId,
                                    videoId = videoId,
                                    communityId = communityId,
                                    postId = postId,
                                    commentId = action.commentId
                                )

                            is PostAction.ShareLink.PostLink ->
                                AnalyticsEvent.PostDetailsPlayVideoOpen(
                                    playlistId = playlistId,
                                    videoId = videoId,
                                    communityId = communityId,
                                    postId = postId
                                )
                        }
                    }

                    is ResolvedLink.Profile,
                    is ResolvedLink.Dashboard,
                    is ResolvedLink.Wiki,
                    is ResolvedLink.Folder,
                    is ResolvedLink.Calendar,
                    is ResolvedLink.Newsletter,
                    is ResolvedLink.Forum,
                    is ResolvedLink.Group,
                    is ResolvedLink.Unknown ->
                        null
                }

                if (event != null) {
                    trackingManager.track(event)
                }
            }
        }
    }
}
