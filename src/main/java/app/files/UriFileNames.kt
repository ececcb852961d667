package app.files

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

object UriFileNames {
    /** The file name the content resolver gives the uri, else its last path segment. */
    fun fileName(uri: Uri, context: Context): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
        } ?: uri.lastPathSegment
}
