package app.reaction

/**
 * How many reactions of one kind an item has.
 */
data class ReactionEntry(
    val kind: ReactionKind,
    val count: Int,
)
