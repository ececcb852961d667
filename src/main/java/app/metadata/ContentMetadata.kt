package app.metadata

/** The metadata (categories) a content item is filed under, by id. */
data class ContentMetadata(val ids: List<String>)
