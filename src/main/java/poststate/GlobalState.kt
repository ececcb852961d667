package poststate

/**
 * The post editor: its form in [PostLoaded.postState], or closed when the person leaves it.
 */
sealed class GlobalState {
    data class PostLoaded(val postState: PostState) : GlobalState()

    object Closed : GlobalState()
}
