package converters

import localization.LocalizedString
import parcels.LocalizedStringParcel

/**
 * Turns a localized text into its parcel form and back.
 */
object LocalizedStringConverter {
    fun toParcel(value: LocalizedString): LocalizedStringParcel = LocalizedStringParcel(value.translations)

    fun fromParcel(parcel: LocalizedStringParcel): LocalizedString = LocalizedString(parcel.translations)
}
