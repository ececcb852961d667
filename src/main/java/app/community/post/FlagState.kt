package app.community.post

/** The video's option menu: closed, or shown, telling whether a step of the video failed. */
sealed class FlagState {
    object Idle : FlagState()
    data class Visible(val isVisible: Boolean, val isFailed: Boolean) : FlagState()
}
