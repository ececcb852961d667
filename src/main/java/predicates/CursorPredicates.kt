package predicates

import android.database.Cursor

object CursorPredicates {
    /** A column holding true (a number other than 0). */
    @JvmField val IS_TRUE: (Cursor, Int) -> Boolean = { cursor, column -> !cursor.isNull(column) && cursor.getInt(column) != 0 }
}
