package api

/**
 * A tag's kind as the backend sends it.
 */
enum class ApiTagKind {
    LEGACY,
    FOLKSONOMY,
    UNKNOWN,
}
