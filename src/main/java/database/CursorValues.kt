package database

import android.database.Cursor

/** The current row's values by column name, or the default when the column is missing or null. */
object CursorValues {
    @JvmStatic fun getInt(cursor: Cursor, column: String, defaultValue: Int): Int {
        val index = cursor.getColumnIndex(column)
        return if (index < 0 || cursor.isNull(index)) defaultValue else cursor.getInt(index)
    }

    @JvmStatic fun getBoolean(cursor: Cursor, column: String, defaultValue: Boolean): Boolean =
        getInt(cursor, column, if (defaultValue) 1 else 0) != 0
}
