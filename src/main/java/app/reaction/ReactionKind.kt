package app.reaction

/**
 * The kinds of reaction a person can leave on a post or comment, each with the emoji that shows it.
 */
enum class ReactionKind(val label: String) {
    CRY("\uD83D\uDE22"),
    EMBARRASSED("\uD83D\uDE33"),
    JOY("\uD83D\uDE02"),
    SURPRISED("\uD83D\uDE2E"),
    HEART("\u2764\uFE0F"),
    THUMBS_UP("\uD83D\uDC4D"),
}
