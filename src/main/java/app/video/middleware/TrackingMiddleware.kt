/*
 * Turns post-form actions into analytics events and sends them to the tracking manager. The
 * subtitle language code is read, the action is passed to next, and then the updated state is read
 * to build at most one event per action. Actions with no branch in the when produce no event, and
 * neither do branches whose required state is missing.
 */
package app.video.middleware

import analytics.AnalyticsEvent
import analytics.TrackingManager
import app.community.post.PostDataState
import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent
import app.store.Store

/**
 * Has the same (action, store, next) function type as the other middlewares here, so an instance
 * is invoked directly like a lambda.
 */
class TrackingMiddleware(private val trackingManager: TrackingManager) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) {
        // The language is read before reduction so that SubtitleLanguageSelected can compare the
        // language before and after this action.
        val oldLang = store.state.newPostData.subtitleLanguage?.code
        next(action)
        val newLang = store.state.newPostData.subtitleLanguage?.code
        val event: AnalyticsEvent? = when (action) {
            is ScreenEvent.ScreenDisplayed -> {
                val communityId = store.state.communityId
                // Without a community id, ScreenDisplayed is not tracked.
                if (communityId != null) {
                    // postId stays null unless the post data is Loaded, so when nothing is loaded
                    // the event carries only the community id.
                    val postId = (store.state.postDataState as? PostDataState.Loaded)?.post?.uid
                    AnalyticsEvent.PostForm(communityId, postId)
                } else null
            }
            is ScreenEvent.ImageCameraClicked -> {
                // Each attach and mention click maps to one fixed event without reading state. The
                // Legacy video clicks and the newer Video clicks map to distinct events.
                AnalyticsEvent.PostFormAttachImageFromCamera
            }
            is ScreenEvent.ImageDocumentsClicked -> {
                AnalyticsEvent.PostFormAttachImageFromDevice
            }
            is ScreenEvent.ImageGalleryClicked -> {
                AnalyticsEvent.PostFormAttachImageFromMediaLibrary
            }
            is ScreenEvent.LegacyVideoCameraClicked -> {
                AnalyticsEvent.PostFormAttachVideoFromCamera
            }
            is ScreenEvent.LegacyVideoDocumentsClicked -> {
                AnalyticsEvent.PostFormAttachVideoFromDevice
            }
            is ScreenEvent.VideoGalleryClicked -> {
                AnalyticsEvent.PostFormAttachVideoFromMediaLibrary
            }
            is ScreenEvent.VideoCameraClicked -> {
                AnalyticsEvent.PostFormAttachPlayVideoFromCamera
            }
            is ScreenEvent.VideoDocumentsClicked -> {
                AnalyticsEvent.PostFormAttachPlayVideoFromDevice
            }
            is ScreenEvent.FileDocumentsClicked -> {
                AnalyticsEvent.PostFormAttachFileFromDevice
            }
            is ScreenEvent.FileGalleryClicked -> {
                AnalyticsEvent.PostFormAttachFileFromMediaLibrary
            }
            is ScreenEvent.AttachLinkClicked -> {
                AnalyticsEvent.PostFormAttachLink
            }
            is ScreenEvent.AddMentionClicked -> {
                AnalyticsEvent.PostFormMention
            }
            is ScreenEvent.PublishClicked -> {
                // PublishClicked is tracked whenever it arrives, and postId is null when the post
                // data is not Loaded.
                val postId = (store.state.postDataState as? PostDataState.Loaded)?.post?.uid
                AnalyticsEvent.PostFormPublish(postId)
            }
            is ScreenEvent.SubtitleLanguageSelected -> {
                val oldLangCode = oldLang
                val newLangCode = newLang
                val hasChanged = oldLangCode != newLangCode
                val videoId = store.state.videoUploadInfo?.id
                // A change from en to fr with a video id is tracked. A first pick from null to en,
                // picking en again, or any pick while videoUploadInfo is null is not tracked.
                if (oldLangCode != null && newLangCode != null && videoId != null && hasChanged) {
                    AnalyticsEvent.PostFormChangeVideoLanguage(videoId)
                } else {
                    null
                }
            }
            else -> null
        }
        if (event != null) {
            trackingManager.trackPublicEvent(event)
        }
    }
}
