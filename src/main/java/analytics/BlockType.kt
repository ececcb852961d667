package analytics

/**
 * The kind of content an analytics event is about.
 */
enum class BlockType {
    ARTICLE,
    EVENT,
    LEARNING,
    PAGE,
    POST,
    SPACE,
    VIDEO,
    PLAYLIST;

    /** The kind as the analytics send it. */
    val value: String get() = name
}
