/*
 * Either hidden, or visible with an enabled flag and loading state.
 */
package community

import communitylist.LoadingState

sealed class ViewState {
    object Hidden : ViewState()
    data class Data(
        val isEnabled: Boolean,
        val loadingState: LoadingState
    ) : ViewState()
}
