/*
 * Closed set of player screen states: finished, a details screen with optional navigation, or
 * picture-in-picture with an in-app flag.
 */
package videoplayer

sealed class PlayerState {

    data class Finished(val fromUp: Boolean) : PlayerState()
    data class Details(
        val screenState: ScreenState,
        val navigationState: NavigationState?,
    ) : PlayerState()

    data class PictureInPicture(
        val screenState: PipScreenState,
        val isInApp: Boolean,
    ) : PlayerState()
}
