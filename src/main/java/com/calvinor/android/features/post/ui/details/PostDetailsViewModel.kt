/*
 * Backs the post details screen. It builds one PostDetailsDelegate from the injected use cases and
 * services, and wraps it in a CommentsViewModel that publishes PageState as LiveData. That
 * LiveData is then exposed to the UI as a StateFlow. User actions go in through dispatch and
 * submit and are forwarded to the delegate unchanged. The only runtime input is
 * PostDetailsArguments, so the class is created by assisted injection, and provideFactory adapts
 * that to a ViewModelProvider.Factory.
 */
package com.calvinor.android.features.post.ui.details

import app.network.HostProvider
import app.account.OwnerUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import clipboard.ClipboardUseCase
import comment.CommentUseCase
import coreevent.CoreEventUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import datetime.DateTimeFormatter
import event.EventUseCase
import eventbus.EventBus
import features.FeaturesManager
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import learning.LearningType
import app.link.LinkResolver
import locale.DateTimeFormatProvider
import language.LanguageProvider
import markdown.MarkdownRenderer
import app.upload.DocumentBuilder
import media.FileUseCase
import app.upload.PathEncoder
import app.upload.UrlResolver
import notification.usecase.NotificationUseCase
import post.PostUseCase
import app.postaction.PostAction
import postdelegate.PostDetailsDelegate
import postdetails.PostDetailsArguments
import app.blockpost.state.CommentsViewModel
import app.blockpost.state.PageState
import app.comments.CommentActions
import postusecase.DeletePost
import postusecase.GetPostDetail
import postusecase.LoadPost
import postusecase.MarkAnsweredPostLocally
import postusecase.PinPost
import postusecase.VoteOnPost
import reaction.AddReaction
import reaction.GetAvailableReactions
import saveditem.SavedItemUseCase
import usecase.SpaceUseCase
import analytics.TrackingManager
import translation.Translate
import video.VideoThumbnailUrlBuilder

/**
 * Only arguments is kept as a property; every other constructor parameter is used once, to build
 * the delegate and the state holder below.
 */
class PostDetailsViewModel @AssistedInject constructor(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    postUseCase: PostUseCase,
    spacesUseCases: SpaceUseCase,
    getPostDetail: GetPostDetail,
    loadPost: LoadPost,
    deletePost: DeletePost,
    markAnsweredPostLocally: MarkAnsweredPostLocally,
    pinPost: PinPost,
    voteOnPost: VoteOnPost,
    commentUseCase: CommentUseCase,
    clipboardUseCase: ClipboardUseCase,
    notificationUseCase: NotificationUseCase,
    eventUseCase: EventUseCase,
    coreEventUseCase: CoreEventUseCase,
    savedItemUseCase: SavedItemUseCase,
    fileUseCase: FileUseCase,
    translate: Translate,
    eventBus: EventBus,
    hostProvider: HostProvider,
    linkResolver: LinkResolver,
    languageProvider: LanguageProvider,
    mediaUrlBuilder: PathEncoder,
    trackingManager: TrackingManager,
    markdown: MarkdownRenderer,
    dateTimeFormatProvider: DateTimeFormatProvider,
    dateTimeFormatter: DateTimeFormatter,
    videoThumbnailUrlBuilder: VideoThumbnailUrlBuilder,
    articleWebLinkUrlBuilder: UrlResolver,
    eventWebLinkUrlBuilder: DocumentBuilder,
    featureManager: FeaturesManager,
    getAvailableReactions: GetAvailableReactions,
    addReaction: AddReaction,
    commentActions: CommentActions,
    @Assisted private val arguments: PostDetailsArguments,
) : ViewModel() {
    /**
     * Receives viewModelScope, so any work the delegate launches in that scope is cancelled when
     * the view model is cleared.
     */
    private val viewModelDelegate = PostDetailsDelegate(
        arguments,
        ownerUseCase,
        spacesUseCases,
        getPostDetail,
        loadPost,
        markAnsweredPostLocally,
        deletePost,
        pinPost,
        voteOnPost,
        commentUseCase,
        clipboardUseCase,
        notificationUseCase,
        eventUseCase,
        coreEventUseCase,
        savedItemUseCase,
        fileUseCase,
        translate,
        hostProvider,
        linkResolver,
        eventBus,
        languageProvider,
        mediaUrlBuilder,
        trackingManager,
        getAvailableReactions,
        featureManager,
        addReaction,
        commentActions,
        viewModelScope,
        executor,
        markdown,
    )

    /**
     * Must be declared after the delegate because property initializers run in order. It is also
     * the only source for uiState, which starts as NotInitialized and stops collecting as soon as
     * the last subscriber leaves, since WhileSubscribed has no timeout here.
     */
    private val stateHolder: LiveData<PageState> = CommentsViewModel(
        viewModelDelegate,
        languageProvider,
        markdown,
        dateTimeFormatProvider,
        dateTimeFormatter,
        mediaUrlBuilder,
        videoThumbnailUrlBuilder,
        articleWebLinkUrlBuilder,
        eventWebLinkUrlBuilder,
    )

    // One state flow over the rendered page state, made once for every reader.
    val uiState: StateFlow<PageState> = stateHolder.asFlow().stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = PageState.NotInitialized,
        )

    /**
     * Runs after all property initializers, so the delegate exists. Init is sent once per view
     * model instance, not once for each collector of uiState.
     */
    init {
        viewModelDelegate.dispatch(PostAction.Init)
    }

    /**
     * Forwards commands without filtering; every state change comes back to the UI through
     * uiState.
     */
    fun dispatch(command: PostAction) = viewModelDelegate.dispatch(command)

    /**
     * Learning-type submissions take a separate path on the delegate from PostAction commands.
     */
    fun submit(command: LearningType) = viewModelDelegate.submit(command)

    /**
     * Dagger generates this factory; the arguments passed to create become the assisted
     * constructor parameter.
     */
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(args: PostDetailsArguments): PostDetailsViewModel
    }

    companion object {
        /**
         * Ignores the requested modelClass and always builds a PostDetailsViewModel, so the
         * unchecked cast holds only when the caller asks for this class.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            arguments: PostDetailsArguments,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                assistedFactory.create(arguments) as T
        }
    }
}
