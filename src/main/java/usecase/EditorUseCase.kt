package usecase

import app.content.ContentItem
import app.items.ContentItemStore
import app.model.ref.ItemRef
import kotlinx.coroutines.flow.Flow

/** What the content page does with its item: follow it as it is loaded again or changes. */
class EditorUseCase(private val store: ContentItemStore) {

    fun observe(ref: ItemRef.ById): Flow<ContentItem> = store.observe(ref.id)
}
