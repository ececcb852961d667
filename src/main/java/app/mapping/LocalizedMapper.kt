package app.mapping

import localization.LocalizedString
import text.LocalizedText

object LocalizedMapper {
    fun toStorage(text: LocalizedString): LocalizedText = LocalizedText(text.translations)

    fun toDomain(text: LocalizedText): LocalizedString = LocalizedString(text.translations)
}
