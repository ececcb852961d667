package matcher

import android.database.Cursor

/**
 * A test of one column of a cursor's current row, as a cursor query's `where` takes it.
 */
abstract class ColumnMatcher : (Cursor, Int) -> Boolean {

    abstract fun matches(cursor: Cursor?, i: Int): Boolean

    override fun invoke(cursor: Cursor, i: Int) = matches(cursor, i)

    companion object {
        /** A row whose column has a value. */
        @JvmField val DEFAULT: ColumnMatcher = object : ColumnMatcher() {
            override fun matches(cursor: Cursor?, i: Int) = cursor != null && !cursor.isNull(i)
        }
    }
}
