package videodata

import android.os.Parcel
import android.os.Parcelable

/**
 * Which video a screen opens: by its id, by the slug of its link, by a reference to it, in a
 * community, or in a playlist. Every form names the video the backend looks up as videoId.
 */
sealed class VideoIdentifier : Parcelable {
    abstract val videoId: String

    override fun describeContents(): Int = 0

    data class Id(val id: String) : VideoIdentifier() {
        override val videoId: String get() = id

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Id> = creator { Id(it.readString()!!) }
        }
    }

    data class Slug(val slug: String) : VideoIdentifier() {
        override val videoId: String get() = slug

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(slug)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Slug> = creator { Slug(it.readString()!!) }
        }
    }

    data class Ref(val id: String) : VideoIdentifier() {
        override val videoId: String get() = id

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Ref> = creator { Ref(it.readString()!!) }
        }
    }

    data class InCommunity(override val videoId: String, val communityId: String) : VideoIdentifier() {
        /** The order is videoId, then communityId. */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(videoId)
            dest.writeString(communityId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<InCommunity> = creator { InCommunity(it.readString()!!, it.readString()!!) }
        }
    }

    data class Playlist(val playlistId: String, override val videoId: String) : VideoIdentifier() {
        /** The order is playlistId, then videoId. */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(playlistId)
            dest.writeString(videoId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Playlist> = creator { Playlist(it.readString()!!, it.readString()!!) }
        }
    }

    private companion object {
        // The reads assert non-null, which holds only for parcels written by writeToParcel.
        inline fun <reified T : VideoIdentifier> creator(crossinline read: (Parcel) -> T) =
            object : Parcelable.Creator<T> {
                override fun createFromParcel(parcel: Parcel): T = read(parcel)

                override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
            }
    }
}
