package event

/** What the app-intent screen tells its view model. */
sealed class AppIntentEvent {
    /** The screen started with this link ("null" when the intent had none). */
    data class Started(val uri: String) : AppIntentEvent()

    /** The link was handed on. */
    object Handled : AppIntentEvent()
}
