package errorreport

/** An error event for the monitor: the screen it happened on and what it was working on. */
data class ErrorEvent(val screen: String, val detail: String)

object ErrorEventFactory {
    fun create(screen: String, detail: String) = ErrorEvent(screen, detail)
}
