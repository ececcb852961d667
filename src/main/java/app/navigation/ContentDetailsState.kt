/*
 * Holds one immutable snapshot of a content details screen: the loaded item, its web view and
 * cookie, comments from cache and network, per-comment loading flags keyed by String, and saving,
 * download, file, owner and share status. It implements five source interfaces, so shared code can
 * read those fields and get an updated snapshot through the with* methods. Each with* method
 * returns a copy with a single field replaced. Values declared in the class body are recomputed
 * whenever a copy is built.
 */
package app.navigation

import app.commentlist.CommentList
import app.content.ContentItem
import playback.PlaybackEvent
import features.Feature.PIXEL_PERFECT
import app.files.ContentFileSource
import download.DownloadState
import app.files.FileLevel
import app.metadata.ContentMetadata
import app.model.ref.ItemRef
import app.owner.ContentOwnerSource
import app.file.RemoteFileInfo
import saveditem.SavedItem
import app.saving.ContentSavingSource
import app.share.ContentShareSource
import app.state.ContentSource
import app.web.WebViewSize
import redux.LoadState

/**
 * As a data class, equals, hashCode and copy cover only these constructor parameters.
 * pixelPerfectEnabled and commentList are therefore left out of equality and are derived anew for
 * every copy.
 */
data class ContentDetailsState(
    override val ownerState: PlaybackEvent?,
    override val saveItemLoadingState: LoadState,
    override val savedItem: SavedItem?,
    override val downloadLoadingState: DownloadState,
    override val remoteFileInfo: RemoteFileInfo?,
    override val fileLevel: FileLevel,
    val organizationId: String?,
    val content: ContentItem?,
    val entityIdentifier: ItemRef?,
    val observedContentIdentifier: ItemRef.ById?,
    val commentableEntityIdentifier: app.comments.ContentParent?,
    val contentLevel: ContentLevel,
    val contentLoadingState: ContentLoadingState,
    val contentLikeState: LoadState,
    val webContentUrl: String?,
    val webViewSize: WebViewSize,
    val webLoadingState: LoadState,
    val webIsFullScreen: Boolean,
    val cookie: String?,
    val cookieLoadingState: LoadState,
    val commentLoadingState: LoadState,
    val commentListCache: CommentList?,
    val commentListNetwork: CommentList?,
    val openFileErrorState: OpenFileError,
    val commentsLikeLoadingState: Map<String, Boolean>,
    val commentsHideLoadingState: Map<String, Boolean>,
    val commentsMarkAsRelevantLoadingState: Map<String, Boolean>,
    val commentUserTranslationState: Map<String, TranslationState>,
    val infoLikeState: LoadState,
    val shareState: ShareContent?,
    val commentsLikeChanged: List<String>,
    val contentLikeChanged: Boolean,
    val contentSaveChanged: Boolean,
    val commentMoreState: CommentMoreState,
    val contentMoreState: ContentParent,
    val linkCopied: Boolean,
    val savedContentLikeState: SavedContentLikeState?,
    val contentMetadata: ContentMetadata?,
    val contentTranslationState: TranslationState,
    override val contentAvailable: Boolean,
    override val availableEmojiReactions: List<ReactionEmoji>,
) : ContentSource,
    ContentOwnerSource,
    ContentSavingSource,
    ContentShareSource,
    ContentFileSource {

    // Read from the feature flag at construction time, so each copy() checks the flag again rather
    // than keeping the earlier value.
    val pixelPerfectEnabled: Boolean = PIXEL_PERFECT.isEnabled()

    // The cached list is used while it holds any comments; otherwise the network list is shown.
    val commentList: CommentList? = commentListCache.takeIf {
        // Either list counts. A cache with no comments but one relevant comment is still chosen. A
        // null cache, or one whose lists are both null or empty, falls through to
        // commentListNetwork, which may itself be null.
        it?.comments?.isNotEmpty() == true || it?.relevantComments?.isNotEmpty() == true
    } ?: commentListNetwork

    // Uses the first value of the title's translations map, so the language shown depends on that
    // map's iteration order. It is null when content, title or translations is null or the map is
    // empty.
    override val title: String?
        get() = content?.title?.translations?.values?.firstOrNull()

    // This and the emoji and availability overrides are declared to return ContentDetailsState.
    // The file, saving and owner overrides return only their interface type, so callers need a
    // cast to reach screen fields.
    override fun withSaveItemLoadingState(saveItemLoadingState: LoadState): ContentDetailsState =
        copy(saveItemLoadingState = saveItemLoadingState)

    // Only fileLevel changes; download and remote file state carry over unchanged from this
    // instance.
    override fun withFileLevel(fileLevel: FileLevel): ContentFileSource =
        copy(fileLevel = fileLevel)

    override fun withDownloadLoadingState(downloadLoadingState: DownloadState): ContentFileSource =
        copy(downloadLoadingState = downloadLoadingState)

    override fun withRemoteFileInfo(remoteFileInfo: RemoteFileInfo?): ContentFileSource =
        copy(remoteFileInfo = remoteFileInfo)

    override fun withSavedItem(savedItem: SavedItem?): ContentSavingSource =
        copy(savedItem = savedItem)

    override fun withOwnerState(ownerState: PlaybackEvent?): ContentOwnerSource =
        copy(ownerState = ownerState)

    override fun withAvailableEmojiReactions(availableEmojiReactions: List<ReactionEmoji>): ContentDetailsState =
        copy(availableEmojiReactions = availableEmojiReactions)

    override fun withContentAvailable(contentAvailable: Boolean): ContentDetailsState =
        copy(contentAvailable = contentAvailable)

    // trimMargin strips everything up to each leading "|", which yields one "name: value" line per
    // field. The linkCopied field appears under the label linkIsCopied, so search logs by that
    // label.
    override fun toString(): String =
        """
            |ContentDetailsState [
            |ownerState: $ownerState
            |saveItemLoadingState: $saveItemLoadingState
            |savedItem: $savedItem
            |organizationId: $organizationId
            |content: $content
            |entityIdentifier:$entityIdentifier 
            |observedContentIdentifier: $observedContentIdentifier
            |commentableEntityIdentifier: $commentableEntityIdentifier
            |contentLevel: $contentLevel
            |contentLoadingState: $contentLoadingState
            |contentLikeState: $contentLikeState
            |webContentUrl: $webContentUrl
            |webViewSize: $webViewSize
            |webLoadingState: $webLoadingState
            |webIsFullScreen: $webIsFullScreen
            |cookie: $cookie
            |cookieLoadingState: $cookieLoadingState
            |commentLoadingState: $commentLoadingState
            |commentListCache: $commentListCache
            |commentListNetwork: $commentListNetwork
            |openFileErrorState: $openFileErrorState
            |commentsLikeLoadingState: $commentsLikeLoadingState
            |commentsHideLoadingState: $commentsHideLoadingState
            |commentsMarkAsRelevantLoadingState: $commentsMarkAsRelevantLoadingState
            |commentUserTranslationState: $commentUserTranslationState
            |infoLikeState: $infoLikeState
            |shareState: $shareState
            |commentsLikeChanged: $commentsLikeChanged
            |contentLikeChanged: $contentLikeChanged
            |contentSaveChanged: $contentSaveChanged
            |commentMoreState: $commentMoreState
            |contentMoreState: $contentMoreState
            |contentLikeChanged: $contentLikeChanged
            |linkIsCopied: $linkCopied
            |savedContentLikeState: $savedContentLikeState
            |contentTranslationState: $contentTranslationState
            |]
    """.trimMargin()
}
