package app.video.middleware

import analytics.AnalyticsEvent
import analytics.TrackingManager
import app.community.post.PostDataState
import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent
import app.store.Store

class TrackingMiddleware(private val trackingManager: TrackingManager) : (SavePostAction, Store<SavePostState>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState>, next: (SavePostAction) -> Unit) {
        // The language is read before reduction so that ChangeVideoLanguage can compare the
        // language before and after this action.
        val oldLang = store.state.newPostData.language?.code
        next(action)
        val newLang = store.state.newPostData.language?.code
        // Every other lookup runs after next, so it sees the state this action produced.
        val event: AnalyticsEvent? = when (action) {
            is ScreenEvent.PostForm -> {
                val communityId = store.state.communityId
                // Without a community id, PostForm is not tracked.
                if (communityId != null) {
                    // This is null unless the post data is Loaded, so an unloaded post is tracked
                    // without a post id.
                    val postId = (store.state.postDataState as? PostDataState.Loaded)?.post?.id
                    AnalyticsEvent.PostForm(communityId, postId)
                } else null
            }
            is ScreenEvent.AttachImageFromCamera -> {
                AnalyticsEvent.PostFormAttachImageFromCamera
            }
            is ScreenEvent.AttachImageFromDevice -> {
                AnalyticsEvent.PostFormAttachImageFromDevice
            }
            is ScreenEvent.AttachImageFromMediaLibrary -> {
                AnalyticsEvent.PostFormAttachImageFromMediaLibrary
            }
            is ScreenEvent.AttachVideoFromCamera -> {
                AnalyticsEvent.PostFormAttachVideoFromCamera
            }
            is ScreenEvent.AttachVideoFromDevice -> {
                AnalyticsEvent.PostFormAttachVideoFromDevice
            }
            is ScreenEvent.AttachVideoFromMediaLibrary -> {
                AnalyticsEvent.PostFormAttachVideoFromMediaLibrary
            }
            is ScreenEvent.AttachPlayVideoFromCamera -> {
                AnalyticsEvent.PostFormAttachPlayVideoFromCamera
            }
            is ScreenEvent.AttachPlayVideoFromDevice -> {
                AnalyticsEvent.PostFormAttachPlayVideoFromDevice
            }
            is ScreenEvent.AttachFileFromDevice -> {
                AnalyticsEvent.PostFormAttachFileFromDevice
            }
            is ScreenEvent.AttachFileFromMediaLibrary -> {
                AnalyticsEvent.PostFormAttachFileFromMediaLibrary
            }
            is ScreenEvent.AttachLink -> {
                AnalyticsEvent.PostFormAttachLink
            }
            is ScreenEvent.Mention -> {
                AnalyticsEvent.PostFormMention
            }
            is ScreenEvent.Publish -> {
                val postId = (store.state.postDataState as? PostDataState.Loaded)?.post?.id
                AnalyticsEvent.PostFormPublish(postId)
            }
            is ScreenEvent.ChangeVideoLanguage -> {
                val oldLangCode = oldLang
                val newLangCode = newLang
                // != uses equals, so picking the same language again counts as no change.
                val hasChanged = oldLangCode != newLangCode
                val videoId = store.state.videoUploadInfo?.id
                // Tracked only when a language was set both before and after, it changed, and the
                // upload info has an id. Setting the first language or clearing it is not tracked.
                if (oldLangCode != null && newLangCode != null && videoId != null && hasChanged) {
                    AnalyticsEvent.PostFormChangeVideoLanguage(videoId)
                } else {
                    null
                }
            }
            else -> null
        }
        // Actions not listed above yield null and are not tracked.
        if (event != null) {
            trackingManager.track(event)
        }
    }
}
