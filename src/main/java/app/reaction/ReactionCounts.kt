package app.reaction

/**
 * The reactions of an item per kind, and their total. The total is kept as given, so it can
 * exceed the sum of the entries.
 */
data class ReactionCounts(
    val entries: List<ReactionEntry>,
    val total: Int,
)
