package startup

/**
 * The start-up steps that the app component hands in, run once, in order, when the application
 * starts.
 */
class Initializers(private val steps: List<() -> Unit>) {
    fun initialize() {
        steps.forEach { it() }
    }
}
