package app.content

/**
 * The votes on a post that can be voted on: its score and the person's own vote, if any.
 */
data class Vote(
    val score: Int,
    val myVote: Choice?,
) {
    enum class Choice {
        UP,
        DOWN,
    }
}
