package com.calvinor.android.http.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import localization.LocalizedString

/**
 * A text in several languages goes in the backend's JSON as an object of texts by language code,
 * e.g. `{"en": "Report", "fr": "Rapport"}`.
 */
class LocalizedStringAdapter {
    @FromJson
    fun fromJson(translations: Map<String, String>): LocalizedString = LocalizedString(translations)

    @ToJson
    fun toJson(text: LocalizedString): Map<String, String> = text.translations
}
