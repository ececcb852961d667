package app.db

import android.database.Cursor

object Cursors {
    /** Moves to the first row; false when there is no cursor or no row. */
    @JvmStatic
    fun moveToFirst(cursor: Cursor?): Boolean = cursor != null && cursor.moveToFirst()
}
