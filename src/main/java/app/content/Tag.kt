package app.content

/**
 * A tag on a post: its id, its kind, the label shown for it and how many items carry it. A tag
 * stored by name has its name as id and label.
 */
data class Tag(
    val id: String,
    val type: TagKind,
    val label: String,
    val count: Int = 0,
) {
    constructor(name: String, kind: TagKind, count: Int) : this(name, kind, name, count)

    val name: String get() = label
    val kind: TagKind get() = type
    /** The text shown for the tag. */
    val publication: String get() = label
}
