package datetime

import java.text.DateFormat
import java.util.Date
import locale.DateTimeFormatProvider

/**
 * The date and the time of day of a timestamp as the device's locale writes them, in the time
 * zone of the provider's format.
 */
object DateFormatting {

    fun formatDate(timestamp: Timestamp, formatProvider: DateTimeFormatProvider): String =
        format(DateFormat.getDateInstance(DateFormat.MEDIUM), timestamp, formatProvider)

    fun formatTime(timestamp: Timestamp, formatProvider: DateTimeFormatProvider): String =
        format(DateFormat.getTimeInstance(DateFormat.SHORT), timestamp, formatProvider)

    private fun format(format: DateFormat, timestamp: Timestamp, formatProvider: DateTimeFormatProvider): String =
        format.apply { timeZone = formatProvider.format.timeZone }.format(Date(timestamp.millis))
}
