package app.common

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement

object MediaFiles {
    /**
     * The size in bytes the content resolver reports for the uri; 0 when it reports none.
     */
    fun sizeOf(uri: Uri, contentResolver: ContentResolver): Long =
        MAMContentResolverManagement.query(contentResolver, uri, arrayOf(OpenableColumns.SIZE), null, null, null)
            ?.use { cursor ->
                val column = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (column >= 0 && cursor.moveToFirst() && !cursor.isNull(column)) cursor.getLong(column) else 0L
            } ?: 0L

    /**
     * The file name without its extension: "clip.final.mp4" gives "clip.final".
     */
    fun baseName(fileName: String): String = fileName.substringBeforeLast('.')
}
