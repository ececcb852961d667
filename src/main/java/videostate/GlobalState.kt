package videostate

/** What the video gallery's screen does: show the gallery, or close. */
sealed class GlobalState {
    object Show : GlobalState()

    object Close : GlobalState()

    /** A state that the gallery's fragment acts on. */
    object Handled : GlobalState()
}
