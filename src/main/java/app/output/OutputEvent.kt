package app.output

/**
 * What the space's document output reports: the documents came, or they failed.
 */
sealed class OutputEvent {
    data object Success : OutputEvent()
    data class Failure(val error: Throwable?) : OutputEvent()
}
