/*
 * Converts localized text between its domain form and its stored form, through the database
 * extension functions.
 */
package app.mapping

import app.database.toDb
import app.database.toDomain
import localization.LocalizedString
import text.LocalizedText

object LocalizedMapper {
    fun toStorage(text: LocalizedString): LocalizedText = text.toDb()

    fun toDomain(text: LocalizedText): LocalizedString = text.toDomain()
}
