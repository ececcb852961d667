/*
 * Carries a map of language codes to texts through a parcel as one bundle, which writeToParcel
 * fills pair by pair and CREATOR reads back into a new map.
 */
package parcels

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * The parcel form of a localized text: its translations by language code.
 */
class LocalizedStringParcel(val translations: Map<String, String>) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(Bundle().apply { translations.forEach { (language, text) -> putString(language, text) } })
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LocalizedStringParcel> {
            override fun createFromParcel(source: Parcel): LocalizedStringParcel {
                // A missing bundle reads as an empty one, giving an empty map.
                val bundle = source.readBundle(LocalizedStringParcel::class.java.classLoader) ?: Bundle()
                // A value that is not a string reads as empty text.
                return LocalizedStringParcel(bundle.keySet().associateWith { bundle.getString(it).orEmpty() })
            }

            override fun newArray(size: Int): Array<LocalizedStringParcel?> = arrayOfNulls(size)
        }
    }
}
