package app.documents

import android.os.Parcel
import android.os.Parcelable

/**
 * One language's file of a document.
 *
 * @property isAvailable false when the file can no longer be had.
 * @property downloadUrl the encoded media URL, for files kept as media.
 * @property format the file's type, as its extension or MIME type.
 * @property inCart true once the file was picked into the media picker's cart.
 */
data class DocumentFile(
    val path: String?,
    val size: Long?,
    val isAvailable: Boolean,
    val language: String,
    val downloadUrl: String?,
    val mimeType: String?,
    val checksum: String?,
    val fileName: String?,
    val hash: String?,
    val title: String?,
    val sortOrder: Int?,
    val format: String?,
    val url: String?,
    val id: String,
    val description: String? = null,
    val inCart: Boolean = false,
) : Parcelable {

    val name: String? get() = fileName

    val fileType: String? get() = format

    fun isUnavailable(): Boolean = !isAvailable

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(path)
        writeValue(size)
        writeInt(if (isAvailable) 1 else 0)
        writeString(language)
        writeString(downloadUrl)
        writeString(mimeType)
        writeString(checksum)
        writeString(fileName)
        writeString(hash)
        writeString(title)
        writeValue(sortOrder)
        writeString(format)
        writeString(url)
        writeString(id)
        writeString(description)
        writeInt(if (inCart) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentFile> {
            override fun createFromParcel(source: Parcel) = source.run {
                DocumentFile(
                    path = readString(),
                    size = readValue(Long::class.java.classLoader) as Long?,
                    isAvailable = readInt() == 1,
                    language = readString().orEmpty(),
                    downloadUrl = readString(),
                    mimeType = readString(),
                    checksum = readString(),
                    fileName = readString(),
                    hash = readString(),
                    title = readString(),
                    sortOrder = readValue(Int::class.java.classLoader) as Int?,
                    format = readString(),
                    url = readString(),
                    id = readString().orEmpty(),
                    description = readString(),
                    inCart = readInt() == 1,
                )
            }

            override fun newArray(size: Int): Array<DocumentFile?> = arrayOfNulls(size)
        }
    }
}
