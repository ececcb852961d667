package app.navigation

import app.files.FileLevel
import app.model.ref.ItemRef
import app.web.WebViewSize
import download.DownloadState
import redux.LoadState

/** The page's state before anything is known: no owner, no item, nothing loading. */
fun initialContentDetailsState(): ContentDetailsState = ContentDetailsState(
    ownerState = null, saveItemLoadingState = LoadState.Idle, savedItem = null,
    downloadLoadingState = DownloadState.Idle, remoteFileInfo = null, fileLevel = FileLevel.NONE,
    organizationId = null, content = null, entityIdentifier = null, observedContentIdentifier = null,
    commentableEntityIdentifier = null, contentLevel = ContentLevel.FULL,
    contentLoadingState = ContentLoadingState.Idle, contentLikeState = LoadState.Idle, webContentUrl = null,
    webViewSize = WebViewSize.Unknown, webLoadingState = LoadState.Idle, webIsFullScreen = false, cookie = null,
    cookieLoadingState = LoadState.Idle, commentLoadingState = LoadState.Idle, commentListCache = null,
    commentListNetwork = null, openFileErrorState = OpenFileError.None, commentsLikeLoadingState = emptyMap(),
    commentsHideLoadingState = emptyMap(), commentsMarkAsRelevantLoadingState = emptyMap(),
    commentUserTranslationState = emptyMap(), infoLikeState = LoadState.Idle, shareState = null,
    commentsLikeChanged = emptyList(), contentLikeChanged = false, contentSaveChanged = false,
    commentMoreState = CommentMoreState(null), contentMoreState = ContentParent(false), linkCopied = false,
    savedContentLikeState = SavedContentLikeState(active = false, stage = 0), contentMetadata = null, contentTranslationState = TranslationState.Idle,
    contentAvailable = false, availableEmojiReactions = emptyList(),
)

/** Folds each action that reaches the page's reducers into its state. */
fun reduceContentDetails(state: ContentDetailsState, action: Action): ContentDetailsState = when (action) {
    is PageAction.Open -> state.copy(entityIdentifier = action.itemRef, organizationId = action.organizationId)
    is OwnerChanged -> state.copy(ownerState = action.ownerState)
    ItemLoadAction.Loading -> state.copy(contentLoadingState = ContentLoadingState.Loading)
    is ItemLoadAction.Loaded -> state.copy(
        contentLoadingState = ContentLoadingState.Loaded,
        observedContentIdentifier = action.ref,
    )
    ItemLoadAction.Empty -> state.copy(contentLoadingState = ContentLoadingState.Empty)
    is ItemLoadAction.Failed -> state.copy(contentLoadingState = ContentLoadingState.Failed(action.error))
    OrganizationMismatch -> state.copy(contentLoadingState = ContentLoadingState.OrganizationMismatch)
    is ContentLoaded -> state.copy(
        content = action.content, contentAvailable = true,
        commentableEntityIdentifier = app.comments.ContentParent.Unknown(action.content.id),
    )
    ContentLoadAction.Loading -> state.copy(commentLoadingState = LoadState.Loading)
    is ContentLoadAction.Loaded -> state.copy(commentLoadingState = LoadState.Success, commentListNetwork = action.comments)
    is ContentLoadAction.Failed -> state.copy(commentLoadingState = LoadState.Error(action.error))
    LinkCopied -> state.copy(linkCopied = true)
    is WebUrlChanged -> state.copy(webContentUrl = action.url)
    PageAction.LinkCopyShown -> state.copy(linkCopied = false)
    is ShareContent -> state.copy(shareState = action)
    PageAction.ShareShown -> state.copy(shareState = null)
    is StateAction.Loading -> state.copy(contentTranslationState = TranslationState.Loading(action.state))
    StateAction.Done -> state.copy(contentTranslationState = TranslationState.Ready)
    is StateAction.Failed -> state.copy(contentTranslationState = TranslationState.Failed(action.error))
    TranslationAction.Reset -> state.copy(contentTranslationState = TranslationState.Idle)
    else -> state
}

