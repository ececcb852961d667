/*
 * Identifies an item either by id with optional metadata ids, or by slug, instance slug and
 * optional URL. Either form can be written to and rebuilt from an Android Parcel. Each variant
 * writes its fields in declaration order, and its CREATOR reads them back in that same order.
 */
package app.model.ref

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

public sealed class ItemRef : Parcelable {
  public data class ById(
    public val id: String,
    public val metadataIds: List<String> = emptyList()
  ) : ItemRef() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int): Unit {
      dest.writeString(id)
      dest.writeStringList(metadataIds)
    }

    public companion object {
      @JvmField
      public val CREATOR: Creator<ById> = object : Creator<ById> {
        // Fields are read in the order they were written; a missing id or list makes !! throw.
        override fun createFromParcel(parcel: Parcel): ById = ById(parcel.readString()!!,
            parcel.createStringArrayList()!!)

        override fun newArray(size: Int): Array<ById?> = arrayOfNulls(size)
      }
    }
  }

  public data class BySlug(
    public val slug: String,
    public val instanceSlug: String,
    public val url: String?
  ) : ItemRef() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int): Unit {
      dest.writeString(slug)
      dest.writeString(instanceSlug)
      dest.writeString(url)
    }

    public companion object {
      @JvmField
      public val CREATOR: Creator<BySlug> = object : Creator<BySlug> {
        // Only url may come back null.
        override fun createFromParcel(parcel: Parcel): BySlug = BySlug(parcel.readString()!!,
            parcel.readString()!!, parcel.readString())

        override fun newArray(size: Int): Array<BySlug?> = arrayOfNulls(size)
      }
    }
  }
}
