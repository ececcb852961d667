package app.content

/**
 * Where a tag comes from: the old fixed tags or the ones people add freely.
 */
enum class TagKind {
    LEGACY,
    FOLKSONOMY,
}
