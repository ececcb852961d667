package app.comments

import app.items.ContentItemStore

/** The content items loaded so far, seen as the documents that comments are written on. */
class DocumentCache(private val cache: ContentItemStore) {
    /** Drops the document [id], whose comments changed, so that it is loaded again. */
    fun invalidate(id: String) = cache.remove(id)
}
