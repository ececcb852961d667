/*
 * A parcelable origin whose constructor is private, so other code can use only the ASSIGNMENT and
 * JOURNEY values. A parcel keeps just the name.
 */
package app.journeys.origin

import android.os.Parcel
import android.os.Parcelable

/** Where an enrollment item was opened from: the assignment list or a journey. */
data class EnrollmentItemOrigin private constructor(val name: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        val ASSIGNMENT = EnrollmentItemOrigin("ASSIGNMENT")
        val JOURNEY = EnrollmentItemOrigin("JOURNEY")

        @JvmField
        val CREATOR: Parcelable.Creator<EnrollmentItemOrigin> = object : Parcelable.Creator<EnrollmentItemOrigin> {
            // Rebuilds the origin from its name. It equals ASSIGNMENT or JOURNEY by data class
            // equality but isn't the same instance, and it reads back the single string
            // writeToParcel wrote.
            override fun createFromParcel(parcel: Parcel): EnrollmentItemOrigin = EnrollmentItemOrigin(parcel.readString()!!)

            override fun newArray(size: Int): Array<EnrollmentItemOrigin?> = arrayOfNulls(size)
        }
    }
}
