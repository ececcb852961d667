/*
 * Builds the store that drives the post editor, wired to SavePostState and SavePostAction. The
 * secondary constructor creates a default draft state from the clock and language provider. It
 * also picks a fixed list of reducers and a fixed list of middlewares that take the use cases,
 * event bus, tracking, content resolver and error monitor. Every middleware that gets a
 * CoroutineScope shares the same caller-supplied scope. The primary constructor takes the state,
 * executor, reducers and middlewares directly and hands them to the Store base class.
 */
package app.community.post

import android.content.ContentResolver
import app.core.Clock
import app.reducer.*
import app.upload.FileUseCase
import app.upload.LinkScheduler
import app.upload.UploadScheduler
import app.video.middleware.*
import community.CommunityUseCase
import datetime.Timestamp
import eventbus.EventBus
import instances.InstanceUseCase
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import language.LanguageProvider
import monitoring.ErrorMonitor
import usecase.PlayVideoUseCase
import post.PostUseCase
import redux.LoadState
import app.store.Middleware
import store.Reducer
import app.store.Store
import model.PermissionInfo
import analytics.TrackingManager
import userdirectory.UserDirectoryUseCase

/**
 * The primary constructor overrides the base class's executor, reducers and middlewares, so a
 * caller can build a store with any state and any pipeline without touching the use-case wiring
 * below.
 */
class SavePostStore(
    initialState: SavePostState,
    override val executor: Executor,
    override val reducers: List<Reducer<SavePostState, SavePostAction>>,
    override val middlewares: List<Middleware<SavePostState, SavePostAction>>,
) : Store<SavePostState, SavePostAction>(initialState) {

    /**
     * Each default timestamp calls timeProvider.now() separately, so the dates are relative to
     * nearly the same instant but not exactly one value. The event window ends 3,600,000 ms after
     * it starts. For example, if now is 1,000,000, the event ends at 4,600,000. The publish date
     * is set 1,800,000 ms after now, so for the same clock it is 2,800,000, while the depublish
     * date stays at now. Every loading state starts Idle, publishState starts Ready, and all
     * optional fields start null. The reducers and middlewares go to Store in the order listed
     * here.
     */
    constructor(
        communityUseCase: CommunityUseCase,
        instanceUseCase: InstanceUseCase,
        postUseCase: PostUseCase,
        fileUseCase: FileUseCase,
        imageUseCase: UploadScheduler,
        linkUseCase: LinkScheduler,
        userDirectoryUseCase: UserDirectoryUseCase,
        playVideoUseCase: PlayVideoUseCase,
        eventBus: EventBus,
        trackingManager: TrackingManager,
        languageProvider: LanguageProvider,
        timeProvider: Clock,
        contentResolver: ContentResolver,
        monitor: ErrorMonitor,
        scope: CoroutineScope,
        executor: Executor
    ) : this(
        initialState = SavePostState(
            communityId = null,
            instance = null,
            mode = PostMode.Create(false),
            community = null,
            communityLoadingState = LoadState.Idle,
            postDataState = PostDataState.Idle,
            newPostData = NewPostData(
                language = languageProvider.currentLanguage.code,
                eventStartDate = Timestamp.of(timeProvider.now()),
                eventEndDate = Timestamp.of(timeProvider.now() + TimeUnit.HOURS.toMillis(1L)),
                depublishDate = PermissionInfo.of(timeProvider.now()),
                publishDate = PermissionInfo.of(timeProvider.now() + TimeUnit.MINUTES.toMillis(30L))
            ),
            publishState = PublishState.Ready,
            userQuery = null,
            userListLoadingState = AccountState.Idle,
            videoToUpload = null,
            videoUploadInfo = null,
            videoCreateLoadingState = SubmitResult.Idle,
            videoUploadLoadingState = ListResult.Idle,
            videoEncodeLoadingState = UriResult.Idle,
            videoMenuState = FlagState.Idle,
            sharedData = null
        ),
        executor = executor,
        reducers = listOf(
            PostReducers.postDataReducer,
            PostReducers.postReducer,
            UserReducers.userReducer,
            CommunityReducers.communityReducer,
            ReportReducers.reportReducer,
            PublishReducers.publishReducer,
            VideoReducers.videoReducer,
            VideoUploadReducers.videoUploadReducer,
            ItemsReducers.itemsReducer,
            ItemListReducers.itemListReducer,
            FormReducers.formReducer,
            SettingsReducers.settingsReducer,
            NotificationReducers.notificationReducer,
            SearchReducers.searchReducer,
            MediaReducers.mediaReducer,
            UploadReducers.uploadReducer,
            AccountReducers.accountReducer,
            LinkReducers.linkReducer,
            ScreenReducers.shareReducer,
            ScreenReducers.submitReducer,
            ScreenReducers.uriReducer,
            ScreenReducers.listReducer,
            ScreenReducers.flagReducer,
            StatusReducers.statusReducer,
            ScreenReducers.draftReducer
        ),
        middlewares = listOf(
            TrackingMiddleware(trackingManager),
            CommunityLoaderMiddleware(scope, communityUseCase),
            CommunityMiddleware(communityUseCase),
            InstanceMiddleware(scope, instanceUseCase),
            LanguageMiddleware(languageProvider),
            PostMiddleware(scope, postUseCase),
            FileMiddleware(scope, fileUseCase, languageProvider),
            ImageMiddleware(fileUseCase, imageUseCase),
            LinkMiddleware(linkUseCase),
            ErrorMiddleware(languageProvider),
            MessageMiddleware(languageProvider),
            ReportMiddleware(languageProvider),
            UserMiddleware(scope, userDirectoryUseCase),
            PostEventMiddleware(postUseCase, eventBus),
            PlayVideoMiddleware(scope, languageProvider, playVideoUseCase),
            VideoEncodingMiddleware(scope, playVideoUseCase),
            VideoUploadMiddleware(
                scope,
                languageProvider,
                contentResolver,
                playVideoUseCase,
                monitor
            ),
            VideoMiddleware(scope, playVideoUseCase),
        )
    )
}
