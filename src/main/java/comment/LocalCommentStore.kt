package comment

import app.comments.CommentStore
import app.comments.ContentParent
import app.comments.model.LocalizedItemHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/** The comments the app holds, by id, grouped by what they are on, which screens follow. */
class LocalCommentStore : CommentStore {
    private val items = MutableStateFlow<Map<String, LocalizedItemHolder>>(emptyMap())

    override fun saveAll(list: List<*>) = items.update { map -> map + list.filterIsInstance<LocalizedItemHolder>().associateBy { it.comment.uid } }

    override fun markLiked(parent: ContentParent, commentId: String, flag: Boolean) = change(commentId) { it.copy(liked = flag) }

    override fun markHidden(parent: ContentParent, commentId: String, flag: Boolean) = change(commentId) { it.copy(hidden = flag) }

    override fun clear() = items.update { emptyMap() }

    /** The comments on [parent], in the order they came. */
    override fun observe(parent: ContentParent): Flow<List<LocalizedItemHolder>> = items.map { map -> map.values.filter { it.parent == parent } }

    override fun upsert(itemHolder: LocalizedItemHolder) = items.update { it + (itemHolder.comment.uid to itemHolder) }

    /** The last comment held on [parent]. */
    override fun get(parent: ContentParent): LocalizedItemHolder? = items.value.values.lastOrNull { it.parent == parent }

    override fun delete(parent: ContentParent) = items.update { map -> map.filterValues { it.parent != parent } }

    override fun getById(id: String): LocalizedItemHolder? = items.value[id]

    override fun updateLikes(parent: ContentParent, commentId: String, flag: Boolean, count: Int) =
        change(commentId) { it.copy(liked = flag, likes = count) }

    /** The followers of [parent] always have the comments held here: there is nothing to read again. */
    override fun refresh(parent: ContentParent) = Unit

    private fun change(commentId: String, how: (LocalizedItemHolder) -> LocalizedItemHolder) =
        items.update { map -> map[commentId]?.let { map + (commentId to how(it)) } ?: map }
}
