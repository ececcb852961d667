package app.locale

import java.util.Locale

/**
 * The locales the device is set to, the preferred one first.
 */
interface LocaleProvider {
    val locales: List<Locale>
}
