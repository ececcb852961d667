package state

/** The report screen: showing its form (or its ending), or closed. */
sealed class GlobalState {
    data class Ready(val submitState: SubmitState) : GlobalState()
    object Closed : GlobalState()
}
