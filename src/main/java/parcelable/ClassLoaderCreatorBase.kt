package parcelable

import android.os.Parcel
import android.os.Parcelable

/**
 * A creator whose reads without a class loader use none.
 */
abstract class ClassLoaderCreatorBase<T> : Parcelable.ClassLoaderCreator<T> {
    override fun createFromParcel(source: Parcel): T = createFromParcel(source, null)
}
