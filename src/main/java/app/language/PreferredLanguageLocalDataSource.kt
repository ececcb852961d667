package app.language

import android.content.Context

/**
 * The language the user chose in the app, kept in the app's private preferences; null until one
 * is chosen.
 */
class PreferredLanguageLocalDataSource(context: Context) {

    private val preferences = context.getSharedPreferences("preferred_language", Context.MODE_PRIVATE)

    var preferredLanguage: String?
        get() = preferences.getString(LANGUAGE, null)
        set(value) = preferences.edit().putString(LANGUAGE, value).apply()

    private companion object {
        const val LANGUAGE = "language"
    }
}
