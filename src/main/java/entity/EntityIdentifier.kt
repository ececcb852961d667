/*
 * Each subtype writes itself to a Parcel by hand and exposes a CREATOR that reads it back. Post
 * and Comment write their single id string and read it back with a non-null assertion, while
 * Unsupported writes nothing and its CREATOR hands back the singleton.
 */
package entity

import android.os.Parcel
import android.os.Parcelable

/**
 * The item a report is about: a post, a comment, or content the app cannot report.
 */
sealed class EntityIdentifier : Parcelable {
    data class Post(val postId: String) : EntityIdentifier() {
        override fun describeContents(): Int = 0

        /**
         * Only the id is written, so createFromParcel must read exactly one string, in the same
         * order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(postId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Post> = object : Parcelable.Creator<Post> {
                override fun createFromParcel(parcel: Parcel): Post = Post(parcel.readString()!!)

                override fun newArray(size: Int): Array<Post?> = arrayOfNulls(size)
            }
        }
    }

    data class Comment(val commentId: String) : EntityIdentifier() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(commentId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Comment> = object : Parcelable.Creator<Comment> {
                override fun createFromParcel(parcel: Parcel): Comment = Comment(parcel.readString()!!)

                override fun newArray(size: Int): Array<Comment?> = arrayOfNulls(size)
            }
        }
    }

    data object Unsupported : EntityIdentifier() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        @JvmField
        val CREATOR: Parcelable.Creator<Unsupported> = object : Parcelable.Creator<Unsupported> {
            // Nothing was written, so reading needs no data and yields the same object, which
            // keeps identity checks on Unsupported valid.
            override fun createFromParcel(parcel: Parcel): Unsupported = Unsupported

            override fun newArray(size: Int): Array<Unsupported?> = arrayOfNulls(size)
        }
    }
}
