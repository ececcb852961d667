package primary

/**
 * A state that can be marked as the primary (top-level) one of its screen.
 */
interface PrimarySettable {
    fun withPrimary(primary: Boolean): PrimarySettable
}
