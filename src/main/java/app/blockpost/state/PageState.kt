/*
 * Page lifecycle: not yet initialized, showing details with a screen state and navigation action,
 * or finished with three exit flags.
 */
package app.blockpost.state

sealed class PageState {
    data object NotInitialized : PageState()

    data class Details(
        val screenState: PostScreenState,
        val navigationState: PostAction,
    ) : PageState()

    data class Finished(
        val fromApp: Boolean,
        val fromUp: Boolean,
        val fromNotification: Boolean,
    ) : PageState()
}
