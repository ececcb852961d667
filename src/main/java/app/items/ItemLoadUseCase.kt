/*
 * Builds a ContentItem.Article from the backend's content response and fetches each widget's extra
 * data with further API calls. The result goes into the shared ContentItemStore that pages
 * observe. acknowledgeRead patches the stored article, so observers see the new read status
 * without a reload. All work runs on the IO dispatcher.
 */
package app.items

import app.content.ContentItem
import app.model.ref.ItemRef
import app.network.ApiClient
import app.paging.LinkItem
import app.paging.UserItem
import app.paging.Widget
import media.GalleryMapper.toDocument
import com.calvinor.android.http.model.request.WidgetFileListGetRequest
import com.calvinor.android.http.model.request.WidgetImageGalleryGetRequest
import app.core.DispatcherProvider
import errors.ErrorMessage
import java.io.IOException
import kotlinx.coroutines.withContext
import localization.LocalizedString
import retrofit2.HttpException

/** What loading an item gave: the item, nothing (it is gone), or an error. */
sealed class ItemLoadResult {
    data class Success(val item: ContentItem) : ItemLoadResult()
    object Empty : ItemLoadResult()
    data class Error(val error: ErrorMessage) : ItemLoadResult()
}

/** Sent once an item was loaded, for the page to act on once. */
data class ItemLoadedEffect(val ref: ItemRef.ById)

/**
 * Loads a content item of the organisation [ownerId] with its widgets (each link list's links,
 * each user list's people, a gallery's pictures, a file list's files, the videos, whether the
 * reader acknowledged a mandatory read) into the [store] its pages follow.
 */
class ItemLoadUseCase(
    private val apiClient: ApiClient,
    private val store: ContentItemStore,
    private val dispatcherProvider: DispatcherProvider,
) {

    suspend fun load(ownerId: String, itemRef: ItemRef, language: String? = null): ItemLoadResult =
        withContext(dispatcherProvider.io) {
            // Only ById refs can be loaded; any other ref gives Empty without a network call.
            val id = (itemRef as? ItemRef.ById)?.id ?: return@withContext ItemLoadResult.Empty
            try {
                val content = apiClient.getContent(id, "default", language).content
                // Each localized field holds a single entry keyed by the response's language.
                // Widgets load one after another, and types loadWidget doesn't handle are dropped
                // by mapNotNull. An IOException or HttpException from any widget call ends the
                // whole load in the catch blocks below.
                val article = ContentItem.Article(
                    id = content.uid,
                    title = LocalizedString(mapOf(content.lang.orEmpty() to content.title.orEmpty())),
                    text = content.text.orEmpty(),
                    url = content.url?.let { LocalizedString(mapOf(content.lang.orEmpty() to it)) },
                    externalLink = content.externalLink?.let { LocalizedString(mapOf(content.lang.orEmpty() to it)) },
                    language = content.lang,
                    languages = content.langs.orEmpty(),
                    widgets = content.widgets.orEmpty().mapNotNull { loadWidget(ownerId, id, it, content.lang) },
                    webInMobile = content.renderingType == "WEB_IN_MOBILE",
                )
                // The store is written only on success, so a failed reload leaves an earlier copy
                // in place for its observers.
                store.put(article)
                ItemLoadResult.Success(article)
            } catch (e: HttpException) {
                // A 404 means the item no longer exists and yields Empty; any other status becomes
                // an Error built from the exception.
                if (e.code() == 404) ItemLoadResult.Empty else ItemLoadResult.Error(ErrorMessage.from(e))
            } catch (e: IOException) {
                ItemLoadResult.Error(ErrorMessage.from(e))
            }
        }

    /** Acknowledges the mandatory read of the item [contentId]; the item's pages then show it done. */
    suspend fun acknowledgeRead(ownerId: String, contentId: String): Boolean = withContext(dispatcherProvider.io) {
        try {
            // The backend call comes first; if it throws IOException, the stored article is left
            // unchanged and false is returned.
            val read = apiClient.acknowledgeRead(ownerId, contentId)
            // If the article isn't in the store there is nothing to patch. The acknowledgement
            // still went through, so the result is true.
            val article = store[contentId] as? ContentItem.Article ?: return@withContext true
            // Only MandatoryReadWidget entries take the backend's new acknowledged flag and time;
            // other widgets are kept as they are. Putting the copy makes observers of this id emit
            // again.
            store.put(article.copy(widgets = article.widgets.map { widget ->
                if (widget is Widget.MandatoryReadWidget) {
                    widget.copy(data = Widget.MandatoryReadData(read.acknowledged, read.acknowledgedAt))
                } else {
                    widget
                }
            }))
            true
        } catch (e: IOException) {
            false
        }
    }

    /** The people of the user list [widgetId] of the item [contentId]. */
    suspend fun loadUsers(contentId: String, widgetId: String): List<UserItem> =
        withContext(dispatcherProvider.io) {
            // A person without a name gets an empty full name rather than being dropped.
            apiClient.getUserWidget(contentId, widgetId).users.orEmpty().map { UserItem(it.id, it.fullName.orEmpty()) }
        }

    private suspend fun loadWidget(ownerId: String, contentId: String, widget: com.calvinor.android.http.model.ApiContent.Widget, language: String?): Widget? {
        // A null or empty title gives the widget no title.
        val title = widget.title?.takeIf { it.isNotEmpty() }?.let(::LocalizedString)
        // Each widget type needs its own request. IFRAME without a url and any unlisted type give
        // null, so that widget is left out of the article.
        return when (widget.type) {
            "LINK_LIST" -> apiClient.getLinkWidget(contentId, widget.id).let { list ->
                Widget.LinkWidget(widget.id, title, list.links.orEmpty().map {
                    LinkItem(LocalizedString(it.title.orEmpty()), it.url, it.image)
                })
            }
            "IFRAME" -> widget.url?.let { Widget.IframeWidget(widget.id, title, Widget.Iframe(it)) }
            "USER_LIST" -> Widget.UserWidget(widget.id, title, loadUsers(contentId, widget.id))
            "MANDATORY_READ" -> apiClient.getAcknowledgedRead(ownerId, contentId).let {
                Widget.MandatoryReadWidget(widget.id, title, Widget.MandatoryReadData(it.acknowledged, it.acknowledgedAt))
            }
            "IMAGE_GALLERY" -> Widget.ImageGalleryWidget(widget.id, title, apiClient.listWidgetImageGallery(
                WidgetImageGalleryGetRequest(contentId, widget.id, language, MAX_WIDGET_ITEMS, null),
            ).items.orEmpty().map { it.toDocument() })
            "FILE_LIST" -> Widget.FileListWidget(widget.id, title, apiClient.listWidgetFiles(
                WidgetFileListGetRequest(contentId, widget.id, language, MAX_WIDGET_ITEMS, null),
            ).items.orEmpty().map { it.toDocument() })
            "PLAY" -> Widget.PlayWidget(widget.id, title, widget.videoId?.let {
                // An HTTP error for the video leaves the play widget without one, instead of
                // failing the whole item.
                try { apiClient.getVideo(ownerId, it) } catch (e: HttpException) { null }
            })
            "VIDEO" -> Widget.VideoDataWidget(widget.id, title, apiClient.getWidgetVideo(contentId, widget.id).videos?.firstOrNull()?.let {
                // Only the first video of the response is used; with none, the widget has no video
                // data.
                Widget.VideoData(it.title?.let(::LocalizedString), it.url, it.thumbnail)
            })
            else -> null
        }
    }

    /**
     * MAX_WIDGET_ITEMS is the item count sent in the gallery and file list requests.
     */
    private companion object {
        /** The most items of a list widget the page loads; "see all" shows the rest. */
        const val MAX_WIDGET_ITEMS = 20
    }
}
