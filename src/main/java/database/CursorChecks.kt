package database

import android.database.Cursor

object CursorChecks {
    /** Moves to the first row; false for no cursor or no rows. */
    @JvmStatic fun moveToFirst(cursor: Cursor?) = cursor != null && cursor.moveToFirst()
}
