package database

import android.database.Cursor

/** Reads the rows of a cursor that pass its filters, each a test of one column. */
class CursorQuery private constructor(
    private val cursor: Cursor,
    private val filters: List<Pair<Int, (Cursor, Int) -> Boolean>>,
) {
    fun where(column: Int, predicate: (Cursor, Int) -> Boolean) = CursorQuery(cursor, filters + (column to predicate))

    /** Each row that passes, as [transform] reads it, in the cursor's order. */
    fun <T> map(transform: (Cursor) -> T): List<T> {
        val rows = ArrayList<T>()
        if (cursor.moveToFirst()) {
            do {
                if (filters.all { (index, test) -> test(cursor, index) }) rows.add(transform(cursor))
            } while (cursor.moveToNext())
        }
        return rows
    }

    /** The [column] of each row that passes, in the cursor's order. */
    fun getStrings(column: Int): List<String> = map { it.getString(column) }

    /** The [column] of the first row that passes, or null. */
    fun firstString(column: Int): String? {
        if (cursor.moveToFirst()) {
            do {
                if (filters.all { (index, test) -> test(cursor, index) }) return cursor.getString(column)
            } while (cursor.moveToNext())
        }
        return null
    }

    companion object {
        @JvmStatic fun from(cursor: Cursor) = CursorQuery(cursor, emptyList())
    }
}
