package api

/**
 * A tag as the backend sends it. Every field may be missing.
 */
data class ApiTag(
    val id: String? = null,
    val name: String? = null,
    val type: ApiTagKind? = null,
)
