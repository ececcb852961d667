package app.postaction

/**
 * The pin state a post is asked to move to.
 */
enum class PinState {
    PIN,
    UNPIN,
}
