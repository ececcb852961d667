package app.feed

import android.os.Parcel
import android.os.Parcelable

/**
 * A filter query a filter screen hands back for a post list: the field it filters on (author,
 * keyword, postType, relevantComment or tag) and the value to match.
 */
data class ProviderUriMapper(val field: String, val value: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(field)
        dest.writeString(value)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProviderUriMapper> {
        override fun createFromParcel(source: Parcel): ProviderUriMapper =
            ProviderUriMapper(source.readString().orEmpty(), source.readString().orEmpty())

        override fun newArray(size: Int): Array<ProviderUriMapper?> = arrayOfNulls(size)
    }
}
