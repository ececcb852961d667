package app.db

import android.database.Cursor
import com.calvinor.android.http.model.ApiStatus

/** Values of the cursor's current row by column name, with a fallback when the column is missing or empty. */
object CursorReader {
    @JvmStatic
    fun getInt(cursor: Cursor, column: String, fallback: Int): Int {
        val index = cursor.getColumnIndex(column)
        return if (index < 0 || cursor.isNull(index)) fallback else cursor.getInt(index)
    }

    @JvmStatic
    fun getString(cursor: Cursor, column: String): String? {
        val index = cursor.getColumnIndex(column)
        return if (index < 0 || cursor.isNull(index)) null else cursor.getString(index)
    }

    /** The status named in the column; null when there is none or it is unknown. */
    @JvmStatic
    fun getStatus(cursor: Cursor, column: String): ApiStatus? =
        getString(cursor, column)?.let { name -> ApiStatus.entries.firstOrNull { it.name == name } }
}
