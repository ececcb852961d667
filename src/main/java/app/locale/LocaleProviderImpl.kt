package app.locale

import android.os.LocaleList
import java.util.Locale

/**
 * Reads the device's locale list each time, so a change of the system language is seen at once.
 */
class LocaleProviderImpl : LocaleProvider {
    override val locales: List<Locale>
        get() = LocaleList.getDefault().let { list -> List(list.size()) { list[it] } }
}
