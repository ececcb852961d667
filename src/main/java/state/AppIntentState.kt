package state

/** What the app-intent screen does with its link. */
sealed class AppIntentState {
    data class Launch(val target: LaunchTarget) : AppIntentState()

    object Finished : AppIntentState()
}
