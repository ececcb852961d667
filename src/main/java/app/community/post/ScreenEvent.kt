package app.community.post

/**
 * What the person does on the post editor screen.
 */
sealed class ScreenEvent {
    /** Up or back: leave the editor. */
    object Back : ScreenEvent()
}
