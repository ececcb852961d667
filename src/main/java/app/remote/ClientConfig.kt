package app.remote

/**
 * A kind of reaction as the backend names it. LIKE is the old single like.
 */
enum class ClientConfig {
    CRY,
    EMBARRASSED,
    JOY,
    SURPRISED,
    HEART,
    THUMBS_UP,
    LIKE,
    UNKNOWN,
}
