package playermodel

/**
 * A message the player sends back once playback reaches a position, in milliseconds.
 */
sealed class ProviderUriMapper {
    abstract fun position(): Long

    /** Reports that playback got this far. */
    data class Progress(private val positionMs: Long) : ProviderUriMapper() {
        override fun position(): Long = positionMs
    }

    /** Reports a seek away from this position. */
    data class Seek(private val positionMs: Long) : ProviderUriMapper() {
        override fun position(): Long = positionMs
    }
}
