package analytics

/** A sync the content repository started: its [type] and the content page it is for, if one. */
data class SyncEvent(val type: Type, val contentId: String?) {

    enum class Type { STREAM_CONTENT_LIST, STREAM_LIST, CONTENT_DETAILS, COMMENTS }

    companion object {
        @JvmStatic fun forType(type: Type) = SyncEvent(type, null)

        @JvmStatic fun forContent(type: Type, contentId: String?) = SyncEvent(type, contentId)
    }
}
