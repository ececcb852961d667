package sharing

import android.os.Parcel
import android.os.Parcelable

/**
 * Content shared into the app by another app (ACTION_SEND or ACTION_SEND_MULTIPLE): its MIME type,
 * subject, text and the URIs of the shared files, any of which may be absent. It travels from the
 * community list to the post editor as an intent extra.
 */
data class SharedData(
    val type: String?,
    val subject: String?,
    val text: String?,
    val uris: List<String>?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(subject)
        dest.writeString(text)
        dest.writeStringList(uris)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SharedData> = object : Parcelable.Creator<SharedData> {
            override fun createFromParcel(parcel: Parcel): SharedData = SharedData(
                type = parcel.readString(),
                subject = parcel.readString(),
                text = parcel.readString(),
                uris = parcel.createStringArrayList(),
            )

            override fun newArray(size: Int): Array<SharedData?> = arrayOfNulls(size)
        }
    }
}
