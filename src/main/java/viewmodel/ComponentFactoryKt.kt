package viewmodel

import android.os.Parcel
import android.os.Parcelable

/**
 * What the app directory opens at: one directory, by its id, with the title its screen shows.
 */
data class ComponentFactoryKt(val directoryId: String, val title: String?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(directoryId)
        dest.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ComponentFactoryKt> {
        override fun createFromParcel(source: Parcel): ComponentFactoryKt =
            ComponentFactoryKt(source.readString().orEmpty(), source.readString())

        override fun newArray(size: Int): Array<ComponentFactoryKt?> = arrayOfNulls(size)
    }
}
