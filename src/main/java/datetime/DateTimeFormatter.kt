package datetime

import java.time.Instant
import java.util.Date
import locale.DateTimeFormatProvider

/**
 * Shows a date the backend sent (ISO-8601) in the device's date and time format.
 */
class DateTimeFormatter {
    /** The date as shown, or null when there is none or it can't be read. */
    fun format(isoDate: String?, formatProvider: DateTimeFormatProvider): String? =
        isoDate?.let { runCatching { Instant.parse(it) }.getOrNull() }
            ?.let { formatProvider.format.format(Date.from(it)) }
}
