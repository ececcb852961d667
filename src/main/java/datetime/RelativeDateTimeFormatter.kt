package datetime

import android.content.Context
import android.text.format.DateUtils
import app.core.Clock
import locale.DateTimeFormatProvider

/**
 * A date as the lists show it: how long ago for the last week ("5 minutes ago", "Yesterday"),
 * then the date and time in the device's format.
 */
class RelativeDateTimeFormatter(
    private val context: Context,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val clock: Clock,
) {
    fun format(date: Long): String {
        val now = clock.now()
        return if (now - date < DateUtils.WEEK_IN_MILLIS) {
            DateUtils.getRelativeTimeSpanString(date, now, DateUtils.MINUTE_IN_MILLIS).toString()
        } else {
            dateTimeFormatProvider.format.format(date)
        }
    }
}
