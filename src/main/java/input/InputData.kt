package input

/** What a page's input holds: a text, or nothing. */
sealed class InputData {
    data class Text(val text: String) : InputData()

    object Cleared : InputData()
}
