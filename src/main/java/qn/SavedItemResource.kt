package qn

/** The kinds of resource a person can save. */
enum class SavedItemResource {
    POST,
    CONTENT,
}
