package journeysstate

/**
 * How the signed-in owner moved since the journeys last saw them.
 */
sealed class OwnerUpdate {
    /** The owner as first seen. */
    object Initial : OwnerUpdate()

    /** The owner was given again: [value] whether another person (or none) is signed in now. */
    class Changed(private val authenticationChanged: Boolean) : OwnerUpdate() {
        fun value(): Boolean = authenticationChanged
    }
}
