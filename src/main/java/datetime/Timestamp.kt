package datetime

/**
 * A point in time, in milliseconds since the epoch.
 */
data class Timestamp(val millis: Long) : Comparable<Timestamp> {

    override fun compareTo(other: Timestamp): Int = millis.compareTo(other.millis)

    companion object {
        @JvmStatic
        fun of(millis: Long) = Timestamp(millis)
    }
}
