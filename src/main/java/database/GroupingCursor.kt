package database

import android.database.Cursor
import android.database.CursorWrapper
import android.database.MatrixCursor

/**
 * The rows of [cursor] in groups of neighbours with the same value in [column]: each position is
 * one group, standing on its first row; [getGroup] gives the current group's rows.
 */
open class GroupingCursor(private val cursor: Cursor, private val column: Int) : CursorWrapper(cursor) {

    private val starts = ArrayList<Int>().apply {
        var last: String? = null
        if (cursor.moveToFirst()) {
            do {
                val value = cursor.getString(column)
                if (isEmpty() || value != last) add(cursor.position)
                last = value
            } while (cursor.moveToNext())
        }
    }
    private var group = -1

    override fun getCount() = starts.size

    override fun getPosition() = group

    override fun moveToPosition(position: Int): Boolean {
        group = position.coerceIn(-1, starts.size)
        return cursor.moveToPosition(starts.getOrElse(group) { if (group < 0) -1 else cursor.count }) &&
            group in starts.indices
    }

    override fun moveToFirst() = moveToPosition(0)

    override fun moveToNext() = moveToPosition(group + 1)

    open fun getGroup(): Cursor {
        val rows = MatrixCursor(cursor.columnNames)
        val end = starts.getOrElse(group + 1) { cursor.count }
        for (row in starts[group] until end) {
            cursor.moveToPosition(row)
            rows.addRow(Array(cursor.columnCount) { cursor.getString(it) })
        }
        cursor.moveToPosition(starts[group])
        return rows
    }
}
