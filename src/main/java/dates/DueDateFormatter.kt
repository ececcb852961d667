package dates

import datetime.DueDate
import java.util.Date
import locale.DateTimeFormatProvider

/** A date as the device's locale writes it, an event's as its start – its end. */
object DueDateFormatter {
    fun format(provider: DateTimeFormatProvider, date: DueDate): String =
        listOfNotNull(date.epochMillis, date.endMillis).joinToString(" – ") { provider.format.format(Date(it)) }
}
