package site

import android.os.Parcel
import android.os.Parcelable

/** A site of the organisation, by its id, whose videos a gallery shows. */
data class SiteIdentifier(val id: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SiteIdentifier> {
        override fun createFromParcel(source: Parcel): SiteIdentifier = SiteIdentifier(source.readString().orEmpty())

        override fun newArray(size: Int): Array<SiteIdentifier?> = arrayOfNulls(size)
    }
}
