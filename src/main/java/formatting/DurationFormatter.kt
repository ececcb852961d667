package formatting

/**
 * Writes how long something runs as a clock shows it: "4:05", or "1:02:03" from an hour on.
 */
class DurationFormatter {

    fun format(seconds: Long): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val rest = seconds % 60
        return if (hours > 0) {
            "%d:%02d:%02d".format(hours, minutes, rest)
        } else {
            "%d:%02d".format(minutes, rest)
        }
    }
}
