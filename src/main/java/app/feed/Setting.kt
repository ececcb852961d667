package app.feed

/**
 * One setting of the community lists, kept by its key.
 */
data class Setting(val key: String, val value: String)
