package app.translation

import java.util.Locale

/** The post's title and text translated into [locale]. */
data class Translation(val locale: Locale, val title: String?, val body: String?)
