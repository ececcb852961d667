package app.database.queries

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * The open comment queries, by kind, that CommentQueries notifies after each write.
 */
internal class CommentSelectQueries {
    internal val selectAllQueries: MutableList<Query<*>> = copyOnWriteList()
    internal val selectByIdQueries: MutableList<Query<*>> = copyOnWriteList()
    internal val selectByEntityQueries: MutableList<Query<*>> = copyOnWriteList()
}
