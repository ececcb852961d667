package app.documents

import android.content.Context
import android.graphics.drawable.Drawable
import com.calvinor.android.R
import graphics.DrawableLoader

/**
 * The kind of a document, shown by its icon.
 */
enum class DocumentKind(private val iconResId: Int) {
    FILE(R.drawable.ic_document_file),
    FOLDER(R.drawable.ic_document_folder),
    IMAGE(R.drawable.ic_document_image),
    VIDEO(R.drawable.ic_document_video),
    ;

    fun icon(context: Context): Drawable = requireNotNull(DrawableLoader.load(context, iconResId))

    companion object {
        /**
         * The kind of a file type, given as a MIME type ("image/png") or an extension ("png");
         * null for a type of no known kind.
         */
        fun fromType(type: String): DocumentKind? =
            when (type.lowercase().substringBefore('/').removePrefix(".")) {
                "image", "jpg", "jpeg", "png", "gif", "webp", "bmp", "heic" -> IMAGE
                "video", "mp4", "mov", "webm", "avi", "mkv", "3gp" -> VIDEO
                else -> null
            }
    }
}
