/*
 * Keeps loaded content items in one state flow of an id-to-item map. Writers replace the map
 * whole, and readers either read it now or follow one id.
 */
package app.items

import app.content.ContentItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/** The content items loaded so far, by id, which their pages follow. */
class ContentItemStore {
    private val items = MutableStateFlow<Map<String, ContentItem>>(emptyMap())

    fun put(item: ContentItem) = items.update { it + (item.id to item) }

    fun remove(id: String) = items.update { it - id }

    operator fun get(id: String): ContentItem? = items.value[id]

    /**
     * Emits nothing while the id is absent or after it is removed. It emits the same item again
     * whenever any other item of the map changes.
     */
    fun observe(id: String): Flow<ContentItem> = items.map { it[id] }.filterNotNull()
}
