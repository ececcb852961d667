package delegates

import androidx.lifecycle.LiveData
import analytics.TrackingManager
import app.account.OwnerUseCase
import app.editor.middleware.AnalyticsMiddleware
import app.comments.ContentLoadUseCase
import app.editor.middleware.ContentLoadMiddleware
import app.editor.middleware.CopyLinkMiddleware
import app.editor.middleware.FollowUpMiddleware
import app.editor.middleware.InputDataMiddleware
import app.editor.middleware.ItemLoadMiddleware
import app.editor.middleware.LinkResolverMiddleware
import app.editor.middleware.LocalizedIndexMiddleware
import app.editor.middleware.LocalizedInfoMiddleware
import app.link.LinkResolver
import app.editor.middleware.LocalizedUrlMiddleware
import app.editor.middleware.NotificationMiddleware
import app.navigation.OpenWebUrl
import app.navigation.ContentLinkResolved
import app.navigation.ContentIndexLoaded
import app.editor.middleware.ObserveMiddleware
import app.editor.middleware.ResolveLinkMiddleware
import app.editor.middleware.SpeechMiddleware
import app.editor.middleware.TranslateMiddleware
import app.editor.middleware.UpdateTextMiddleware
import app.items.ItemLoadUseCase
import app.model.ref.ItemRef
import app.navigation.Action
import app.navigation.ContentDetailsState
import app.navigation.OwnerChanged
import app.navigation.PageAction
import app.navigation.initialContentDetailsState
import app.navigation.reduceContentDetails
import app.store.Middleware
import app.store.Store
import app.account.AccountScreen
import app.core.DispatcherProvider
import content.ContentOwnerCheckUseCase
import errors.ErrorMessage
import clipboard.ClipboardUseCase
import content.ContentWidgetViewModel
import content2.ContentRepository
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import events.InputEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import language.LanguageProvider
import playback.PlaybackEvent
import store.Reducer
import usecase.EditorUseCase
import usecase.UseCase
import usecase.UseCaseHandler

/**
 * The store behind the content page. Opening it on an item loads the item for the signed-in
 * owner's organisation and follows it; the page's link can be copied and shared; its text can be
 * translated (and its original shown again) or read aloud; its links followed; an item that is only a link opens where it leads; what the reader does is tracked; a mandatory read can be acknowledged; it can be liked; the article can be shown in another of its languages; the comments written on it are loaded.
 */
class ContentDetailsDelegate(
    executor: Executor,
    private val ownerUseCase: OwnerUseCase,
    private val itemLoadUseCase: ItemLoadUseCase,
    private val editorUseCase: EditorUseCase,
    clipboardUseCase: ClipboardUseCase,
    languageProvider: LanguageProvider,
    linkResolver: LinkResolver,
    notificationMiddleware: NotificationMiddleware,
    trackingManager: TrackingManager,
    contentLoadUseCase: ContentLoadUseCase,
    private val contentRepository: ContentRepository,
    private val databaseTaskHandler: UseCaseHandler,
    private val apiTaskHandler: UseCaseHandler,
    private val ownerLocalDataSource: AccountScreen,
    private val dispatcherProvider: DispatcherProvider,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** What the page's text shows in place of the article's: the original of a translated text. */
    val inputData = MutableSharedFlow<InputEvent>(replay = 1)

    private val store = object : Store<ContentDetailsState, Action>(initialContentDetailsState()) {
        override val executor: Executor = executor
        override val reducers: List<Reducer<ContentDetailsState, Action>> = listOf(::reduceContentDetails)
        override val middlewares: List<Middleware<ContentDetailsState, Action>> = listOf(
            // First, so it sees each action as the page dispatched it.
            AnalyticsMiddleware(trackingManager),
            ResolveLinkMiddleware(languageProvider, linkResolver),
            ItemLoadMiddleware(scope, itemLoadUseCase),
            ContentLoadMiddleware(scope, contentLoadUseCase),
            ObserveMiddleware(scope, editorUseCase),
            CopyLinkMiddleware(languageProvider, clipboardUseCase),
            LocalizedInfoMiddleware(languageProvider),
            FollowUpMiddleware(),
            TranslateMiddleware(scope, editorUseCase),
            InputDataMiddleware(scope, inputData),
            SpeechMiddleware(scope, editorUseCase),
            UpdateTextMiddleware(editorUseCase),
            LinkResolverMiddleware(linkResolver),
            LocalizedUrlMiddleware(languageProvider),
            LocalizedIndexMiddleware(languageProvider),
            notificationMiddleware,
            // The page opens a resolved link, a web page and a comment's pictures.
            { action, store, next -> next(action); if (action is ContentLinkResolved || action is OpenWebUrl || action is ContentIndexLoaded) store.sendEffect(action) },
        )
    }

    val state: LiveData<ContentDetailsState> get() = store.liveState

    val effects: Flow<Any> get() = store.effects

    /** Opens the page on [itemRef], for the owner signed in now and after. */
    fun open(itemRef: ItemRef, organizationId: String?) {
        store dispatch PageAction.Open(itemRef, organizationId)
        scope.launch { ownerUseCase.observeOwner().collect { store dispatch OwnerChanged(it) } }
    }

    fun dispatch(action: Action) = store dispatch action

    /** Records that the reader viewed the page [contentId]: its details and comments are synced into the app's database. */
    fun recordView(contentId: String) {
        scope.launch(dispatcherProvider.io) { contentRepository.recordContentView(contentId, false, true) }
    }

    /** The like state of the page [contentId] as the app's database keeps it, followed as it changes. */
    fun likes(contentId: String) = ContentWidgetViewModel(databaseTaskHandler, contentRepository, contentId)

    /** Likes the page [contentId] ([like]) or takes the like back. */
    fun toggleLike(contentId: String, like: Boolean) {
        store dispatch PageAction.Like
        scope.launch(dispatcherProvider.io) { contentRepository.toggleLike(contentId, like) }
    }

    /** Acknowledges the mandatory read of the page's item; [done] says whether it went through. */
    fun acknowledgeRead(done: (Boolean) -> Unit) {
        val organizationId = organizationId() ?: return done(false)
        val contentId = store.state.content?.id ?: return done(false)
        scope.launch {
            val acknowledged = itemLoadUseCase.acknowledgeRead(organizationId, contentId)
            // The app's database then keeps the acknowledgement too.
            if (acknowledged) apiTaskHandler.execute(ContentOwnerCheckUseCase(contentRepository, ownerLocalDataSource,
                ContentOwnerCheckUseCase.ContentIdRequestValues(contentId)), object : UseCase.Callback<ContentOwnerCheckUseCase.EmptyResponseValue, ErrorMessage> {
                override fun onSuccess(response: ContentOwnerCheckUseCase.EmptyResponseValue) = Unit

                override fun onError(error: ErrorMessage) = Unit
            })
            done(acknowledged)
        }
    }

    /** Shows the article in [language], one of those it is written in. */
    fun chooseLanguage(language: String) {
        val organizationId = organizationId() ?: return
        val ref = store.state.observedContentIdentifier ?: return
        scope.launch { itemLoadUseCase.load(organizationId, ref, language) }
    }

    fun clear() {
        scope.cancel()
        editorUseCase.close()
    }

    /** The signed-in owner's organisation, once known. */
    fun organizationId(): String? = (store.state.ownerState as? PlaybackEvent.Loaded)?.config?.tenant?.id
}
