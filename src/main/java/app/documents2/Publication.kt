package app.documents2

import android.content.Context
import app.documents.LocalizedDocument
import app.resources.Strings
import locale.DateTimeFormatProvider
import java.util.Date

/**
 * A document row's subtitle: when the document was last updated, or else when it was created;
 * null when it has neither date.
 */
object Publication {
    fun describe(item: LocalizedDocument, context: Context, dateTimeFormatProvider: DateTimeFormatProvider): String? {
        val format = dateTimeFormatProvider.format
        item.updateDate?.let {
            return context.getString(Strings.documentUpdated, format.format(Date(it.epochMillis)))
        }
        item.creationDate?.let {
            return context.getString(Strings.documentCreated, format.format(Date(it.epochMillis)))
        }
        return null
    }
}
