package dateformat

import locale.DateTimeFormatProvider
import model.PermissionInfo
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Dates and times in the device's locale, for labels such as a chat's last message time.

/** The date with its year, e.g. "Mar 5, 2024". */
fun DateTimeFormatProvider.formatDateWithYear(timestamp: PermissionInfo): String =
    DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(timestamp.epochMillis))

/** The day and month without the year, e.g. "Mar 5". */
fun DateTimeFormatProvider.formatDateWithoutYear(timestamp: PermissionInfo): String {
    val locale = Locale.getDefault()
    val pattern = android.text.format.DateFormat.getBestDateTimePattern(locale, "MMMd")
    return SimpleDateFormat(pattern, locale).format(Date(timestamp.epochMillis))
}

/** The date as the locale writes it briefly. */
fun DateTimeFormatProvider.formatDate(timestamp: PermissionInfo): String =
    DateFormat.getDateInstance(DateFormat.SHORT).format(Date(timestamp.epochMillis))

/** The time of day, e.g. "14:05" or "2:05 PM". */
fun DateTimeFormatProvider.formatTime(timestamp: PermissionInfo): String =
    DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(timestamp.epochMillis))
