package postdelegate

import analytics.TrackingManager
import app.account.OwnerUseCase
import app.link.LinkResolver
import app.network.HostProvider
import app.action.awaitCallback
import app.comments.CommentActions
import app.comments.ContentLoadUseCase
import app.comments.ContentParent
import app.comments.DeleteCommentAction
import app.postaction.Action
import app.middleware2.AddReactionMiddleware
import app.middleware2.CommentFollowMiddleware
import app.middleware2.CommentHideMiddleware
import app.middleware2.CommentTranslationMiddleware
import app.middleware2.CommentVoteMiddleware
import app.middleware2.ContentLoadMiddleware
import app.middleware2.ObserveMiddleware
import app.middleware2.CopyLinkMiddleware
import app.blockpost.state.PostAction as NavigationState
import app.middleware2.DeletePostMiddleware
import app.middleware2.NotificationMiddleware
import app.middleware2.LanguageListMiddleware
import app.middleware2.LikeReactionMiddleware
import app.middleware2.LinkChangeGuardMiddleware
import app.middleware2.LoadPostMiddleware
import app.middleware2.MarkAnsweredMiddleware
import app.middleware2.PinPostMiddleware
import app.middleware2.PostDetailMiddleware
import app.middleware2.RefreshMiddleware
import app.middleware2.ResetMiddleware
import app.middleware2.StreamMiddleware
import app.middleware2.TrackingMiddleware
import app.attendance.AttendanceResult
import app.bookmark.BookmarkResult
import app.postaction.ResultAction
import app.commentsstore.ClearComments
import app.contentstore.ClearContent
import app.middleware2.TranslateMiddleware
import app.middleware2.TranslateMiddleware2
import app.postaction.TranslationEvent
import app.postaction.TranslateAction
import app.postaction.TranslationStatus
import app.postaction.CommentHideStatus
import app.postaction.CommentRelevanceStatus
import app.postaction.CommentRequestAction
import app.postaction.CommentState
import app.postaction.ImageGalleryOpened
import app.postaction.ItemsLoaded
import app.postaction.LinkChangeBlocked
import app.postaction.LoadAction
import app.postaction.PostDeleteState
import app.postaction.PostLinkCopied
import app.postaction.PostReactionUpdate
import app.postaction.PostUpdated
import app.postaction.PostAction
import app.postaction.PostState
import app.postaction.PostViewState
import app.reaction.ReactionCounts
import app.reaction.Resource
import app.store.Middleware
import app.store.Store
import app.upload.PathEncoder
import clipboard.ClipboardUseCase
import app.commentlist.CommentList
import app.content.AttendanceStatus
import app.content.ContentId
import comment.CommentUseCase
import coreevent.CoreEventUseCase
import errors.ErrorMessage
import event.EventUseCase
import eventbus.EventBus
import features.FeaturesManager
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import language.LanguageProvider
import learning.LearningType
import markdown.MarkdownRenderer
import media.FileUseCase
import playback.PlaybackEvent
import app.content.EventMedia
import app.file.RemoteFileInfo
import notification.usecase.NotificationUseCase
import postdetail.MediaUrlBuilder
import postdetail.PinPostAction
import postdetail.PostDetailLoaded
import postdetails.PostDetailsArguments
import postusecase.DeletePost
import postusecase.GetPostDetail
import postusecase.LoadPost
import postusecase.MarkAnsweredPostLocally
import postusecase.PinPost
import postusecase.VoteOnPost
import reaction.AddReaction
import reaction.GetAvailableReactions
import redux.LoadState
import saveditem.SavedItemUseCase
import store.Reducer
import translation.Translate
import users.CommentAuthor
import usecase.SpaceUseCase

/**
 * The store behind the post page. Opening the page loads the post and follows its later loads
 * (the first commit's middlewares), the post's space (loaded again and followed), its comments (loaded
 * once the post is, and followed) and whether the person saved it; a like or
 * reaction and saving it go to the backend; the post's link can be copied, the post pinned and
 * translated (and shown in its original again), and so can a comment; the post can be deleted from its menu, which
 * closes the page; a comment's pictures open full screen; a tag of the post opens the search for it, and its video its page; who reacted to the post or a comment opens on its own page; a comment can be liked, reacted on, marked relevant (listed first; a question then shows answered) or hidden, and its menu
 * deletes it, or opens the page that replies to, edits or reports it, or the post's space; the bar's comment button opens the comment editor on the post; leaving the page by
 * up or back closes it, and so does a start for another organisation than its reactions were set for
 * while they are off; an event post's registration button registers and unregisters the person.
 * Its coroutines run on [scope].
 */
class PostDetailsDelegate(
    arguments: PostDetailsArguments,
    ownerUseCase: OwnerUseCase,
    spacesUseCases: SpaceUseCase,
    getPostDetail: GetPostDetail,
    loadPost: LoadPost,
    markAnsweredPostLocally: MarkAnsweredPostLocally,
    deletePost: DeletePost,
    pinPost: PinPost,
    voteOnPost: VoteOnPost,
    private val commentUseCase: CommentUseCase,
    clipboardUseCase: ClipboardUseCase,
    notificationUseCase: NotificationUseCase,
    private val eventUseCase: EventUseCase,
    private val coreEventUseCase: CoreEventUseCase,
    private val savedItemUseCase: SavedItemUseCase,
    private val fileUseCase: FileUseCase,
    translate: Translate,
    hostProvider: HostProvider,
    private val linkResolver: LinkResolver,
    eventBus: EventBus,
    languageProvider: LanguageProvider,
    mediaUrlBuilder: PathEncoder,
    trackingManager: TrackingManager,
    getAvailableReactions: GetAvailableReactions,
    featureManager: FeaturesManager,
    addReaction: AddReaction,
    private val commentActions: CommentActions,
    private val scope: CoroutineScope,
    override val executor: Executor,
    markdown: MarkdownRenderer,
) : Store<PostState, Action>(PostState(arguments, playbackEvent = ownerUseCase.getOwner())) {

    override val reducers: List<Reducer<PostState, Action>> = listOf(::reduce)

    override val middlewares: List<Middleware<PostState, Action>> =
        listOf(
            LinkChangeGuardMiddleware(),
            ResetMiddleware(),
            TrackingMiddleware(trackingManager, linkResolver),
            LoadPostMiddleware(scope, loadPost),
            PostDetailMiddleware(scope, getPostDetail),
            RefreshMiddleware(scope, spacesUseCases),
            StreamMiddleware(scope, spacesUseCases),
            ContentLoadMiddleware(scope, ContentLoadUseCase(commentUseCase)),
            ObserveMiddleware(scope, ContentLoadUseCase(commentUseCase)),
            ::load,
            LikeReactionMiddleware(addReaction, scope),
            AddReactionMiddleware(addReaction, scope),
            CommentVoteMiddleware(scope, commentUseCase),
            CommentTranslationMiddleware(commentUseCase, scope),
            CommentFollowMiddleware(scope, commentUseCase),
            MarkAnsweredMiddleware(scope, markAnsweredPostLocally),
            CommentHideMiddleware(scope, commentUseCase),
            LanguageListMiddleware(languageProvider),
            ::bookmark,
            ::attend,
            ::openFile,
            CopyLinkMiddleware(clipboardUseCase),
            DeletePostMiddleware(scope, deletePost),
            PinPostMiddleware(scope, pinPost, eventBus),
            NotificationMiddleware(notificationUseCase),
            TranslateMiddleware2(scope, translate, markdown),
            TranslateMiddleware(scope, translate, languageProvider, markdown),
            ::changeComment,
        )

    /** Navigation commands from the screen: leaving it by up or back closes the page. */
    fun submit(command: LearningType) = dispatch(Navigate(command))

    /**
     * Init and a refresh (Selected) or retry load whether the person saved the post; the post
     * itself is loaded and followed by [LoadPostMiddleware] and [PostDetailMiddleware], its comments
     * by [ContentLoadMiddleware] and [ObserveMiddleware]. A post saved in its editor is refreshed.
     */
    private fun load(action: Action, store: Store<PostState, Action>, next: (Action) -> Unit) {
        next(action)
        if (action == PostAction.PostEdited) dispatch(PostAction.Selected)
        if (action != PostAction.Init && action != PostAction.Selected && action != PostAction.Retry) return
        val postId = state.arguments.postId
        scope.launch {
            runCatching { savedItemUseCase.isPostSaved(postId) }.onSuccess { dispatch(BookmarkLoaded(it)) }
        }
    }

    /** Saving or unsaving the post goes to the saved items; the page shows the state they then hold. */
    private fun bookmark(action: Action, store: Store<PostState, Action>, next: (Action) -> Unit) {
        next(action)
        if (action !is RequestBookmark) return
        val postId = state.arguments.postId
        scope.launch {
            runCatching { savedItemUseCase.setPostSaved(postId, action.isBookmarked) }
                .onSuccess { dispatch(ResultAction(BookmarkResult.Saved(action.isBookmarked))) }
            runCatching { savedItemUseCase.isPostSaved(postId) }.onSuccess { dispatch(BookmarkLoaded(it)) }
        }
    }

    /**
     * An event post (its id is its event's): the person's registration status is read once the post
     * loaded; registering or unregistering goes to the backend through [eventUseCase], the status is
     * read back through [coreEventUseCase] and reported (tracked); a refusal shows its message and
     * leaves the status as it was.
     */
    private fun attend(action: Action, store: Store<PostState, Action>, next: (Action) -> Unit) {
        next(action)
        val eventId = ContentId.EventId(state.arguments.postId)
        if (action is PostDetailLoaded && action.post.type == "EVENT") {
            scope.launch { runCatching { coreEventUseCase.attendance(eventId.id) }.onSuccess { dispatch(AttendanceLoaded(it)) } }
        }
        if (action !is RequestRegistration) return
        scope.launch {
            runCatching {
                eventUseCase.register(eventId.id, action.status)
                coreEventUseCase.attendance(eventId.id)
            }
                .onSuccess { status ->
                    dispatch(AttendanceLoaded(status))
                    status?.let { dispatch(ResultAction(AttendanceResult.Changed(eventId, it))) }
                }
                .onFailure { dispatch(RegistrationFailed(ErrorMessage.from(it))) }
        }
    }

    /**
     * The post's files are read through [fileUseCase] once the post loaded (again when they change);
     * a tap on one asks it where the file opens from, and the page opens it (OpenFile), or shows why not.
     */
    private fun openFile(action: Action, store: Store<PostState, Action>, next: (Action) -> Unit) {
        val files = state.post?.files
        next(action)
        if (action is PostDetailLoaded && action.post.files.orEmpty() != files.orEmpty()) {
            val ids = action.post.files.orEmpty()
            scope.launch { runCatching { fileUseCase.attachedFiles(ids) }.onSuccess { dispatch(FilesLoaded(it)) } }
        }
        if (action !is OpenAttachment) return
        scope.launch {
            runCatching { fileUseCase.remoteFileInfo(action.media.file.id) }
                .onSuccess { dispatch(FileOpened(it)) }
                .onFailure { dispatch(CommentActionFailed((it as? FileUseCase.Unavailable)?.error ?: ErrorMessage.from(it))) }
        }
    }

    /**
     * Deleting a comment from its menu goes to the backend through the [commentActions]; the comments are then listed again
     * (and followed by [ObserveMiddleware]), or the backend's refusal shows.
     */
    private fun changeComment(action: Action, store: Store<PostState, Action>, next: (Action) -> Unit) {
        next(action)
        if (action !is PostAction.RequestDeleteComment) return
        scope.launch {
            runCatching {
                awaitCallback {
                    commentActions.deleteComment(DeleteCommentAction.DeleteCommentRequest(action.commentId, state.arguments.postId, false), it)
                }
                commentUseCase.listComments(state.arguments.postId)
            }
                .onFailure { dispatch(CommentActionFailed(ErrorMessage.from(it))) }
        }
    }

    private fun reduce(state: PostState, action: Action): PostState = when (action) {
        PostAction.Init -> state.copy(commentsSource = ContentParent.PostId(state.arguments.postId))
        MediaUrlBuilder.Loading -> state.copy(loadState = LoadState.Loading)
        MediaUrlBuilder.Loaded -> state.copy(loadState = LoadState.Success)
        is MediaUrlBuilder.Failed -> state.copy(loadState = LoadState.Error(action.error))
        is PostDetailLoaded -> state.copy(post = action.post)
        is PostUpdated -> state.copy(space = action.space)
        ClearContent -> state.copy(post = null)
        ClearComments -> state.copy(commentStates = emptyMap())
        LoadAction.Loading -> state.copy(commentLoadState = LoadState.Loading)
        is LoadAction.Loaded -> state.withComments(action.value)
        is ItemsLoaded -> state.withComments(action.items)
        is LoadAction.Failed -> state.copy(commentLoadState = LoadState.Error(action.error))
        LoadAction.Cleared -> state.copy(commentLoadState = LoadState.Idle)
        is CommentRequestAction.Requested -> state.copy(voteStatuses = state.voteStatuses + (action.commentId to LoadState.Loading))
        is CommentRequestAction.Succeeded -> state.copy(voteStatuses = state.voteStatuses + (action.commentId to LoadState.Success))
        is CommentRequestAction.Failed -> state.copy(
            voteStatuses = state.voteStatuses + (action.commentId to LoadState.Error(action.error)),
            commentActionState = LoadState.Error(action.error),
        )
        is CommentRelevanceStatus -> state.copy(
            followStates = state.followStates + (action.commentId to action), commentActionState = action.status, viewState = PostViewState.None,
        )
        is CommentHideStatus -> state.copy(
            hideStates = state.hideStates + (action.commentId to action), commentActionState = action.status, viewState = PostViewState.None,
        )
        is BookmarkLoaded -> state.copy(isBookmarked = action.isBookmarked)
        is AttendanceLoaded -> state.copy(attendance = action.status)
        is RegistrationFailed -> state.copy(message = action.error)
        is PostReactionUpdate -> state.copy(likeState = action.status)
        is PostLinkCopied -> state.copy(isLinkCopied = true, viewState = PostViewState.None)
        is PostAction.OnErrorHandled ->
            state.copy(likeState = LoadState.Idle, deleteState = LoadState.Idle, pinState = LoadState.Idle,
                commentActionState = LoadState.Idle, isLinkCopied = false, message = null,
            )
        is PostAction.RequestPinPost, is PostAction.RequestEmojiReactionToPost, is PostAction.RequestEmojiReactionComment ->
            state.copy(viewState = PostViewState.None)
        is TranslateAction.Loading -> state.copy(translationStatus = TranslationStatus.Translating(action.locale), viewState = PostViewState.None)
        is TranslateAction.Translated -> state.copy(translationStatus = TranslationStatus.Translated(action.translation), showOriginal = false)
        is TranslateAction.Error -> state.copy(translationStatus = TranslationStatus.Failed(action.locale, action.error))
        ShowOriginal -> state.copy(showOriginal = true)
        is TranslationEvent.Requested -> state.translated(action.commentId, TranslationStatus.Translating(action.locale))
        is TranslationEvent.Translated -> state.translated(action.commentId, TranslationStatus.Translated(action.translation))
        is TranslationEvent.Failed -> state.translated(action.commentId, TranslationStatus.Failed(action.locale, action.error))
        is PostAction.OnShowOriginalTranslationComment -> (state.translations[action.commentId] as? TranslationStatus.Translated)
            ?.let { state.translated(action.commentId, TranslationStatus.Translated(it.translation.copy(showOriginal = true))) } ?: state
        is PinPostAction.PinPostStarted -> state.copy(pinState = LoadState.Loading)
        is PinPostAction.PinPostSucceeded -> state.copy(pinState = LoadState.Success)
        is PinPostAction.PinPostFailed -> state.copy(pinState = LoadState.Error(action.error))
        is PostAction.OnCommentMoreClicked -> state.copy(viewState = PostViewState.CommentMenu(action.commentId))
        is PostAction.MenuCommentMoreDismissed -> state.copy(viewState = PostViewState.None)
        is PostAction.RequestDeleteComment -> state.copy(viewState = PostViewState.None, commentActionState = LoadState.Loading)
        is CommentActionFailed -> state.copy(commentActionState = LoadState.Error(action.error))
        is PostAction.OnReplyClicked -> state.copy(
            viewState = PostViewState.None,
            navigationState = NavigationState.AddReply(
                action.commentId, state.commentStates[action.commentId]?.comment?.author?.let { CommentAuthor(it.id.orEmpty(), it.fullName.orEmpty()) },
                action.postId, action.communityId, action.hasSecuredCommunity, action.instanceId, action.communitiesShareCount,
            ),
        )
        is PostAction.OnAddCommentTapped -> state.copy(
            viewState = PostViewState.None,
            navigationState = NavigationState.AddComment(
                action.postId, action.communityId, action.hasSecuredCommunity, action.instanceId, action.sharedCommunities.size,
            ),
        )
        // Who reacted to the post or a comment opens on its own page, under the total of their reactions.
        is PostAction.OnInfoLikeClicked ->
            state.copy(navigationState = NavigationState.OpenReaction(Resource.Post(action.postId), ReactionCounts(emptyList(), state.post?.likes ?: 0)))
        is PostAction.OnCommentInfoLikeClicked -> state.copy(
            navigationState = NavigationState.OpenReaction(
                Resource.Comment(action.commentId), ReactionCounts(emptyList(), state.commentStates[action.commentId]?.comment?.likes ?: 0),
            ),
        )
        is PostAction.OnEditCommentTapped -> state.copy(
            viewState = PostViewState.None,
            navigationState = NavigationState.EditComment(
                action.commentId, null, state.arguments.postId, action.space.space.id, false, UUID.randomUUID().toString(), 0,
            ),
        )
        is PostAction.OnEditPostTapped ->
            state.copy(viewState = PostViewState.None, navigationState = NavigationState.EditPost(action.postId, action.communityId))
        // The page stays on the editor until it saved the post: its result reaches the page through it.
        PostAction.PostEdited -> state.copy(navigationState = NavigationState.Idle)
        is PostAction.OnReportPostTapped -> state.copy(viewState = PostViewState.None, navigationState = NavigationState.Report(action.entityIdentifier))
        is PostAction.OnCommunityTapped -> state.copy(viewState = PostViewState.None, navigationState = NavigationState.Community(action.communityId))
        // A person's profile opens in the signed-in organisation (the one the post's reactions are set for).
        is PostAction.OnUserTapped -> state.copy(navigationState = NavigationState.User(action.userId, state.reactions.id.orEmpty()))
        PostAction.OnSharedCommunitiesTapped -> state.post?.let { state.copy(navigationState = NavigationState.SharedCommunities(it.parentContent.orEmpty(), it.uid)) } ?: state
        is PostAction.OnSharedCommunitiesDisplayed -> state.copy(navigationState = NavigationState.Idle)
        PostAction.OnSocialMoreClicked -> state.copy(viewState = PostViewState.FooterMenu)
        is PostAction.MenuSocialMoreDismissed -> state.copy(viewState = PostViewState.None)
        // The post's link goes to the app chosen, with the post's text as its subject.
        is PostAction.OnSharePostTapped -> state.copy(
            viewState = PostViewState.None,
            navigationState = NavigationState.NativeSharer(state.post?.url.orEmpty(), state.post?.content.orEmpty()),
        )
        // The page stays on the community choice until its result came back (OnError tells it).
        is PostAction.OnSharePostWithCommunityTapped ->
            state.copy(viewState = PostViewState.None, navigationState = NavigationState.ChooseCommunity(action.postId))
        is PostAction.OnError ->
            state.copy(navigationState = NavigationState.Idle, message = ErrorMessage.fromText(action.errorMessage))
        // A tag opens the search for it; the post's video plays on its own page, in the post's community.
        is PostAction.OnPostTagClickedTapped -> state.copy(navigationState = NavigationState.Search(action.tag))
        is PostAction.OnPlayVideoTapped ->
            state.copy(navigationState = NavigationState.OpenPlayVideo(action.videoId, state.post?.parentContent.orEmpty()))
        // What the page's navigation reports once it opened the page asked for.
        PostAction.Started, PostAction.Resumed, PostAction.Refreshed, PostAction.Stopped, PostAction.Paused, PostAction.ReportDisplayed, PostAction.Hidden, PostAction.UserReactionsDisplayed,
        PostAction.Submitted, PostAction.Idle ->
            state.copy(navigationState = NavigationState.Idle)
        PostAction.OnPostMoreClicked -> state.copy(viewState = PostViewState.OverflowMenu)
        PostAction.RequestDeletePostMenu -> state.copy(viewState = PostViewState.DeleteConfirmation)
        is PostAction.MenuPostMoreDismissed, PostAction.DeletePostMenuDismissed -> state.copy(viewState = PostViewState.None)
        PostDeleteState.Started -> state.copy(deleteState = LoadState.Loading, viewState = PostViewState.None)
        PostDeleteState.Succeeded -> state.copy(deleteState = LoadState.Success, closedBy = LearningType.Back)
        is PostDeleteState.Failed -> state.copy(deleteState = LoadState.Error(action.error))
        is Navigate -> state.copy(closedBy = action.command)
        LinkChangeBlocked -> state.copy(closedBy = LearningType.Back)
        is ImageGalleryOpened -> state.copy(navigationState = NavigationState.ImageGallery(action.index, action.urls))
        is FilesLoaded -> state.copy(files = action.files)
        is FileOpened -> state.copy(navigationState = NavigationState.OpenFile(null, action.info))
        // The post's link: the page it names in the app (else as the link resolver tells it), its address if the app has none.
        is OpenLink -> state.copy(
            navigationState = NavigationState.WebLink(
                action.webLink ?: linkResolver.resolve(action.url), action.url, (state.playbackEvent as? PlaybackEvent.Loaded)?.config?.tenant?.id.orEmpty(),
            ),
        )
        // The navigation opened the link.
        PostAction.Failed -> state.copy(navigationState = NavigationState.Idle)
        // The navigation opened the file.
        PostAction.Opened -> state.copy(navigationState = NavigationState.Idle)
        else -> state
    }

    /** The comments as listed. */
    private fun PostState.withComments(list: CommentList) = copy(
        commentStates = (list.relevantComments + list.comments).associate { it.uid to CommentState(it) },
        commentLoadState = LoadState.Success,
    )

    /** The comment's translation now stands at [status]; its menu, open on it, closes. */
    private fun PostState.translated(commentId: String, status: TranslationStatus) = copy(
        translations = translations + (commentId to status),
        viewState = if (viewState == PostViewState.CommentMenu(commentId)) PostViewState.None else viewState,
    )

    /** The person saves ([isBookmarked]) or unsaves the post. */
    data class RequestBookmark(val isBookmarked: Boolean) : Action

    /** The person registers for the event post ([status] GOING) or unregisters (NOT_GOING). */
    data class RequestRegistration(val status: AttendanceStatus) : Action

    /** The person opens the post's link: [webLink] in the app, or [url] as it resolves. */
    data class OpenLink(val webLink: web.WebLink?, val url: String) : Action

    /** The person opens a file of the post. */
    data class OpenAttachment(val media: EventMedia) : Action

    /** The person goes back from the post's translation to its original. */
    data object ShowOriginal : Action

    /** What the delegate's own work dispatches back to it. */
    private data class BookmarkLoaded(val isBookmarked: Boolean) : Action
    private data class CommentActionFailed(val error: ErrorMessage) : Action
    private data class AttendanceLoaded(val status: AttendanceStatus?) : Action
    private data class RegistrationFailed(val error: ErrorMessage) : Action
    private data class Navigate(val command: LearningType) : Action
    private data class FilesLoaded(val files: List<EventMedia>) : Action
    private data class FileOpened(val info: RemoteFileInfo) : Action
}
