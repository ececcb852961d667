package app.stream.model

import app.stream.ContentPage
import storage.common.Kind

/**
 * A stream as the cache holds it: its id and feed kind, and its pages in order. Id and kind are
 * null while the stream isn't cached.
 */
data class CachedStream(
    val id: StreamId?,
    val kind: Kind?,
    val pages: List<ContentPage> = emptyList(),
) {
    /** The items of all pages, in order. */
    val items: List<StreamItem> get() = pages.flatMap { it.items }
}
