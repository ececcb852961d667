package locale

import java.text.DateFormat

/**
 * The date and time formats of the device's locale, made when asked so that a change of locale
 * shows at once.
 */
open class DateTimeFormatProvider {
    open val format: DateFormat
        get() = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
}
