package videoplayer

/**
 * A command that reaches the video page from elsewhere in the app.
 */
sealed class SharedCommand {
    /** Another part of the app takes over: the video stops and the page closes. */
    object Close : SharedCommand()
}
