package app.input

/**
 * What a space's pixel-perfect page (its home, learning or calendar page drawn by the web) is given:
 * the address it shows changed.
 */
sealed class InputData {
    data class InputDataChanged(val url: String) : InputData()
}
