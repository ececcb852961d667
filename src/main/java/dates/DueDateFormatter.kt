package dates

import datetime.DueDate
import java.util.Date
import locale.DateTimeFormatProvider

/** A date as the device's locale writes it. */
object DueDateFormatter {
    fun format(provider: DateTimeFormatProvider, date: DueDate): String = provider.format.format(Date(date.epochMillis))
}
