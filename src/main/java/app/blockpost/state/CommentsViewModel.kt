/*
 * Republishes a PageState every time the delegate's liveState emits. The newest PostState is
 * stored and handed, with the language, markdown, date and URL helpers, to
 * BlockPostStateBuilder.buildScreenState, whose result becomes the LiveData value.
 */
package app.blockpost.state

import androidx.lifecycle.MediatorLiveData
import app.postaction.PostState
import datetime.DateTimeFormatter
import locale.DateTimeFormatProvider
import language.LanguageProvider
import markdown.MarkdownRenderer
import postdelegate.PostDetailsDelegate
import app.upload.UrlResolver
import app.upload.DocumentBuilder
import app.upload.PathEncoder
import video.VideoThumbnailUrlBuilder

class CommentsViewModel(
    private val store: PostDetailsDelegate,
    private val languageProvider: LanguageProvider,
    private val markdown: MarkdownRenderer,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val dateTimeFormatter: DateTimeFormatter,
    private val mediaUrlBuilder: PathEncoder,
    private val videoThumbnailUrlBuilder: VideoThumbnailUrlBuilder,
    private val articleWebLinkUrlBuilder: UrlResolver,
    private val eventWebLinkUrlBuilder: DocumentBuilder,
) : MediatorLiveData<PageState>() {
    /**
     * Null until the first emission; while it is null, publishing sets the value to null.
     */
    private var latestState: PostState? = null
    /**
     * Consumed by at most one rebuild, since it is cleared after every publish.
     */
    private var pendingComments: List<CommentSectionState>? = null

    init {
        addSource(store.liveState) { state ->
            latestState = state
            publishScreenState()
        }
    }

    private fun publishScreenState() {
        // An empty list is turned into null, so the builder never receives an empty comment list.
        if (pendingComments?.isEmpty() == true) {
            pendingComments = null
        }

        value = latestState?.let {
            BlockPostStateBuilder.buildScreenState(
                store = store,
                state = it,
                comments = pendingComments,
                languageProvider = languageProvider,
                markdown = markdown,
                dateTimeFormatProvider = dateTimeFormatProvider,
                dateTimeFormatter = dateTimeFormatter,
                mediaUrlBuilder = mediaUrlBuilder,
                videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
                articleWebLinkUrlBuilder = articleWebLinkUrlBuilder,
                eventWebLinkUrlBuilder = eventWebLinkUrlBuilder,
            )
        }

        // Cleared so the same comments are not reused on the next emission.
        pendingComments = null
    }
}
