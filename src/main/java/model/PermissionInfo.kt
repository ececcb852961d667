/*
 * Wraps a millisecond epoch timestamp as a Parcelable that is written as a single long.
 */
package model

import android.os.Parcel
import android.os.Parcelable

/**
 * A point in time: milliseconds since the epoch.
 */
data class PermissionInfo(val epochMillis: Long) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(epochMillis)
    }

    override fun describeContents() = 0

    companion object {
        @JvmStatic
        fun of(epochMillis: Long) = PermissionInfo(epochMillis)

        @JvmField
        val CREATOR = object : Parcelable.Creator<PermissionInfo> {
            // Reads back the one long that writeToParcel writes, so the two must stay in step.
            override fun createFromParcel(source: Parcel) = PermissionInfo(source.readLong())

            override fun newArray(size: Int): Array<PermissionInfo?> = arrayOfNulls(size)
        }
    }
}
