package postdelegate

import analytics.TrackingManager
import app.account.OwnerUseCase
import app.link.LinkResolver
import app.network.HostProvider
import app.action.ActionExecutor
import app.action.await
import app.comments.DeleteCommentAction
import app.comments.HideCommentAction
import app.comments.ToggleLikeAction
import comment.CommentLocalStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import app.postaction.Action
import app.middleware2.AddReactionMiddleware
import app.middleware2.CopyLinkMiddleware
import app.blockpost.state.PostAction as NavigationState
import app.middleware2.DeletePostMiddleware
import app.middleware2.NotificationMiddleware
import app.middleware2.LikeReactionMiddleware
import app.middleware2.LoadPostMiddleware
import app.middleware2.PinPostMiddleware
import app.middleware2.PostDetailMiddleware
import app.middleware2.RefreshMiddleware
import app.middleware2.ResetMiddleware
import app.middleware2.StreamMiddleware
import app.middleware2.TrackingMiddleware
import app.bookmark.BookmarkResult
import app.postaction.ResultAction
import app.commentsstore.ClearComments
import app.contentstore.ClearContent
import app.middleware2.TranslateMiddleware
import app.middleware2.TranslateMiddleware2
import app.postaction.TranslationEvent
import app.postaction.TranslateAction
import app.postaction.TranslationStatus
import app.postaction.CommentState
import app.postaction.PostDeleteState
import app.postaction.PostLinkCopied
import app.postaction.PostReactionUpdate
import app.postaction.PostUpdated
import app.postaction.PostAction
import app.postaction.PostState
import app.postaction.PostViewState
import app.store.Middleware
import app.store.Store
import app.upload.PathEncoder
import clipboard.ClipboardUseCase
import com.calvinor.android.R
import com.calvinor.android.http.model.ApiComment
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
 * (the first commit's middlewares), the post's space (loaded again and followed), its comments and whether the person saved it; a like or
 * reaction and saving it go to the backend; the post's link can be copied, the post pinned and
 * translated (and shown in its original again), and so can a comment; the post can be deleted from its menu, which
 * closes the page; a comment's menu deletes or hides it, or opens the page that replies to, edits
 * or reports it, or the post's space; leaving the page by up or back closes it. Its coroutines run
 * on [scope].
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
    eventUseCase: EventUseCase,
    coreEventUseCase: CoreEventUseCase,
    private val savedItemUseCase: SavedItemUseCase,
    fileUseCase: FileUseCase,
    translate: Translate,
    hostProvider: HostProvider,
    linkResolver: LinkResolver,
    eventBus: EventBus,
    languageProvider: LanguageProvider,
    mediaUrlBuilder: PathEncoder,
    trackingManager: TrackingManager,
    getAvailableReactions: GetAvailableReactions,
    featureManager: FeaturesManager,
    addReaction: AddReaction,
    private val scope: CoroutineScope,
    override val executor: Executor,
    markdown: MarkdownRenderer,
) : Store<PostState, Action>(PostState(arguments, playbackEvent = ownerUseCase.getOwner())) {

    override val reducers: List<Reducer<PostState, Action>> = listOf(::reduce)

    /** A comment's like, deletion and hiding run as the comment actions, on the backend's store. */
    private val commentActions = ActionExecutor(Dispatchers.IO.asExecutor())
    private val commentStore = CommentLocalStore(commentUseCase)

    override val middlewares: List<Middleware<PostState, Action>> =
        listOf(
            ResetMiddleware(),
            TrackingMiddleware(trackingManager, linkResolver),
            LoadPostMiddleware(scope, loadPost),
            PostDetailMiddleware(scope, getPostDetail),
            RefreshMiddleware(scope, spacesUseCases),
            StreamMiddleware(scope, spacesUseCases),
            ::load,
            LikeReactionMiddleware(addReaction, scope),
            AddReactionMiddleware(addReaction, scope),
            ::likeComment,
            ::bookmark,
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
     * Init and a refresh (Selected) or retry load the post's comments and saved state; the post
     * itself is loaded and followed by [LoadPostMiddleware] and [PostDetailMiddleware]. A post
     * saved in its editor is refreshed.
     */
    private fun load(action: Action, store: Store<PostState, Action>, next: (Action) -> Unit) {
        next(action)
        if (action == PostAction.PostEdited) dispatch(PostAction.Selected)
        if (action != PostAction.Init && action != PostAction.Selected && action != PostAction.Retry) return
        val postId = state.arguments.postId
        scope.launch {
            runCatching { commentUseCase.listComments(postId) }
                .onSuccess { dispatch(CommentsLoaded(it)) }
                .onFailure { dispatch(CommentsLoadFailed(ErrorMessage.fromResource(R.string.post_details_comments_error))) }
        }
        scope.launch {
            runCatching { savedItemUseCase.isPostSaved(postId) }.onSuccess { dispatch(BookmarkLoaded(it)) }
        }
    }

    /** A comment's like goes to the backend; the comments are then loaded again with their likes. */
    private fun likeComment(action: Action, store: Store<PostState, Action>, next: (Action) -> Unit) {
        next(action)
        if (action !is PostAction.RequestLikeComment) return
        scope.launch {
            runCatching {
                commentActions.await(ToggleLikeAction(commentStore, ToggleLikeAction.ToggleLikeRequest(action.commentId, action.isChecked)))
                commentUseCase.listComments(state.arguments.postId)
            }
                .onSuccess { dispatch(CommentsLoaded(it)) }
                .onFailure { dispatch(LikeFailed(ErrorMessage.fromResource(R.string.post_details_like_error))) }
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
     * Deleting or hiding a comment from its menu goes to the backend; the comments are then loaded
     * again, or the backend's refusal shows.
     */
    private fun changeComment(action: Action, store: Store<PostState, Action>, next: (Action) -> Unit) {
        next(action)
        if (action !is PostAction.RequestDeleteComment && action !is PostAction.RequestHideComment) return
        scope.launch {
            runCatching {
                when (action) {
                    is PostAction.RequestDeleteComment -> commentActions.await(
                        DeleteCommentAction(commentStore, DeleteCommentAction.DeleteCommentRequest(action.commentId, state.arguments.postId, false)),
                    )
                    is PostAction.RequestHideComment ->
                        commentActions.await(HideCommentAction(commentStore, HideCommentAction.HideCommentRequest(action.commentId, true)))
                    else -> Unit
                }
                commentUseCase.listComments(state.arguments.postId)
            }
                .onSuccess { dispatch(CommentsLoaded(it)) }
                .onFailure { dispatch(CommentActionFailed(ErrorMessage.from(it))) }
        }
    }

    private fun reduce(state: PostState, action: Action): PostState = when (action) {
        PostAction.Init, PostAction.Selected, PostAction.Retry -> state.copy(commentLoadState = LoadState.Loading)
        MediaUrlBuilder.Loading -> state.copy(loadState = LoadState.Loading)
        MediaUrlBuilder.Loaded -> state.copy(loadState = LoadState.Success)
        is MediaUrlBuilder.Failed -> state.copy(loadState = LoadState.Error(action.error))
        is PostDetailLoaded -> state.copy(post = action.post)
        is PostUpdated -> state.copy(space = action.space)
        ClearContent -> state.copy(post = null)
        ClearComments -> state.copy(commentStates = emptyMap())
        is CommentsLoaded -> state.copy(
            commentStates = action.comments.associate { it.uid to CommentState(it) },
            commentLoadState = LoadState.Success,
        )
        is CommentsLoadFailed -> state.copy(commentLoadState = LoadState.Error(action.error))
        is BookmarkLoaded -> state.copy(isBookmarked = action.isBookmarked)
        is PostReactionUpdate -> state.copy(likeState = action.status)
        is LikeFailed -> state.copy(likeState = LoadState.Error(action.error))
        is PostLinkCopied -> state.copy(isLinkCopied = true, viewState = PostViewState.None)
        is PostAction.OnErrorHandled ->
            state.copy(likeState = LoadState.Idle, deleteState = LoadState.Idle, pinState = LoadState.Idle,
                commentActionState = LoadState.Idle, isLinkCopied = false, message = null,
            )
        is PostAction.RequestPinPost -> state.copy(viewState = PostViewState.None)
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
        is PostAction.RequestDeleteComment, is PostAction.RequestHideComment ->
            state.copy(viewState = PostViewState.None, commentActionState = LoadState.Loading)
        is CommentActionFailed -> state.copy(commentActionState = LoadState.Error(action.error))
        is PostAction.OnReplyClicked -> state.copy(
            viewState = PostViewState.None,
            navigationState = NavigationState.AddReply(
                action.commentId, state.commentStates[action.commentId]?.comment?.author?.let { CommentAuthor(it.id.orEmpty(), it.fullName.orEmpty()) },
                action.postId, action.communityId, action.hasSecuredCommunity, action.instanceId, action.communitiesShareCount,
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
        PostAction.OnSocialMoreClicked -> state.copy(viewState = PostViewState.FooterMenu)
        is PostAction.MenuSocialMoreDismissed -> state.copy(viewState = PostViewState.None)
        is PostAction.OnSharePostTapped -> state.copy(
            viewState = PostViewState.None,
            navigationState = NavigationState.NativeSharer(state.post?.content.orEmpty(), state.post?.author?.fullName.orEmpty()),
        )
        // The page stays on the community choice until its result came back (OnError tells it).
        is PostAction.OnSharePostWithCommunityTapped ->
            state.copy(viewState = PostViewState.None, navigationState = NavigationState.ChooseCommunity(action.postId))
        is PostAction.OnError ->
            state.copy(navigationState = NavigationState.Idle, message = ErrorMessage.fromText(action.errorMessage))
        // What the page's navigation reports once it opened the page asked for.
        PostAction.Started, PostAction.Resumed, PostAction.Stopped, PostAction.Paused, PostAction.ReportDisplayed, PostAction.Hidden ->
            state.copy(navigationState = NavigationState.Idle)
        PostAction.OnPostMoreClicked -> state.copy(viewState = PostViewState.OverflowMenu)
        PostAction.RequestDeletePostMenu -> state.copy(viewState = PostViewState.DeleteConfirmation)
        is PostAction.MenuPostMoreDismissed, PostAction.DeletePostMenuDismissed -> state.copy(viewState = PostViewState.None)
        PostDeleteState.Started -> state.copy(deleteState = LoadState.Loading, viewState = PostViewState.None)
        PostDeleteState.Succeeded -> state.copy(deleteState = LoadState.Success, closedBy = LearningType.Back)
        is PostDeleteState.Failed -> state.copy(deleteState = LoadState.Error(action.error))
        is Navigate -> state.copy(closedBy = action.command)
        else -> state
    }

    /** The comment's translation now stands at [status]; its menu, open on it, closes. */
    private fun PostState.translated(commentId: String, status: TranslationStatus) = copy(
        translations = translations + (commentId to status),
        viewState = if (viewState == PostViewState.CommentMenu(commentId)) PostViewState.None else viewState,
    )

    /** The person saves ([isBookmarked]) or unsaves the post. */
    data class RequestBookmark(val isBookmarked: Boolean) : Action

    /** The person goes back from the post's translation to its original. */
    data object ShowOriginal : Action

    /** What the delegate's own work dispatches back to it. */
    private data class CommentsLoaded(val comments: List<ApiComment>) : Action
    private data class CommentsLoadFailed(val error: ErrorMessage) : Action
    private data class BookmarkLoaded(val isBookmarked: Boolean) : Action
    private data class LikeFailed(val error: ErrorMessage) : Action
    private data class CommentActionFailed(val error: ErrorMessage) : Action
    private data class Navigate(val command: LearningType) : Action
}
