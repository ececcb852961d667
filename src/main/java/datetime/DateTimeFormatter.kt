package datetime

import java.time.Instant
import java.time.ZoneId
import java.time.format.FormatStyle

/**
 * Writes dates for people to read, in the device's language and time zone.
 */
class DateTimeFormatter {

    /** The day of the instant, e.g. "12 Mar 2024". */
    fun formatDate(instant: Instant): String =
        java.time.format.DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
            .withZone(ZoneId.systemDefault())
            .format(instant)
}
