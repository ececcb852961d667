/*
 * Carries one of four screen modes across intents and fragment arguments and maps each, through
 * toMode, to the CommunityListMode of the same name. writeToParcel writes an int tag, followed by
 * the id list for Writable and Shareable. CREATOR reads the tag and then the list in that same
 * order, so both sides must stay in step on the tags below.
 */
package com.calvinor.android.features.community.ui.list

import android.os.Parcel
import android.os.Parcelable
import model.CommunityListMode

/**
 * A [CommunityListMode] as the screen's intent and fragment arguments carry it.
 */
sealed class CommunityListModeExtra : Parcelable {
    data class Writable(val ids: List<String>) : CommunityListModeExtra()
    data class Shareable(val ids: List<String>) : CommunityListModeExtra()
    /**
     * The two objects write only their tag.
     */
    data object Empty : CommunityListModeExtra()
    data object Browse : CommunityListModeExtra()

    fun toMode(): CommunityListMode = when (this) {
        is Writable -> CommunityListMode.Writable(ids)
        is Shareable -> CommunityListMode.Shareable(ids)
        Empty -> CommunityListMode.Empty
        Browse -> CommunityListMode.Browse
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        when (this) {
            is Writable -> {
                dest.writeInt(WRITABLE)
                dest.writeStringList(ids)
            }
            is Shareable -> {
                dest.writeInt(SHAREABLE)
                dest.writeStringList(ids)
            }
            Empty -> dest.writeInt(EMPTY)
            Browse -> dest.writeInt(BROWSE)
        }
    }

    companion object {
        /**
         * The tag for each case. writeToParcel and CREATOR both use these values.
         */
        private const val WRITABLE = 0
        private const val SHAREABLE = 1
        private const val EMPTY = 2
        private const val BROWSE = 3

        @JvmField
        val CREATOR: Parcelable.Creator<CommunityListModeExtra> = object : Parcelable.Creator<CommunityListModeExtra> {
            // Any tag other than the first three, including an unknown one, reads back as Browse.
            override fun createFromParcel(parcel: Parcel): CommunityListModeExtra = when (parcel.readInt()) {
                // A null list in the parcel reads back as an empty id list.
                WRITABLE -> Writable(parcel.createStringArrayList().orEmpty())
                SHAREABLE -> Shareable(parcel.createStringArrayList().orEmpty())
                EMPTY -> Empty
                else -> Browse
            }

            // Required by Parcelable.Creator; the array is created empty, every slot null.
            override fun newArray(size: Int): Array<CommunityListModeExtra?> = arrayOfNulls(size)
        }
    }
}
