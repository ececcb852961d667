/*
 * Holds one comment row as plain Kotlin values and, in the nested Adapter, the SQLDelight column
 * adapters for the columns whose Kotlin types a database column can't hold directly. Strings,
 * booleans and longs go into the row as they are. Each other column is encoded by the adapter of
 * the same name when the row is written, and decoded by it when the row is read.
 */
package app.comment

import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbPermissionInfo
import com.calvinor.android.database.model.DbStatus
import com.calvinor.android.features.comment.model.DbCommentableEntityType
import com.squareup.sqldelight.ColumnAdapter
import storage.common.DbReactionCounts
import storage.common.DbReactions
import storage.common.LinkDto

/**
 * One dbComment row, in the table's column order. isDeleted is the mark that deleteComment sets
 * before reportComment removes the row.
 */
data class DbComment(
    val id: String,
    val commentableEntityType: DbCommentableEntityType,
    val commentableEntityId: String,
    val authorId: String,
    val isRelevant: Boolean,
    val likesCount: Long,
    val hasUserLiked: Boolean,
    val createdAt: Long,
    val mentions: List<String>?,
    val attachments: List<String>?,
    val link: LinkDto?,
    val body: String?,
    val isFlagged: Boolean,
    val isEdited: Boolean,
    val status: DbStatus?,
    val isDeleted: Boolean,
    val permissionInfo: DbPermissionInfo?,
    val authorName: String?,
    val tags: List<String>?,
    val images: List<String>?,
    val isPinned: Boolean,
    val title: DbLocalizedString?,
    val isBlocked: Boolean?,
    val reactions: DbReactions?,
    val reactionCounts: DbReactionCounts?,
) {
    /**
     * One ColumnAdapter for each converted column, named after the field it serves. All of them
     * encode to String except permissionInfo, which encodes to Long. mentions, attachments, tags
     * and images each get their own adapter even though all four map List<String>, so each of
     * those columns can be given the same encoding or a different one.
     */
    class Adapter(
        val commentableEntityType: ColumnAdapter<DbCommentableEntityType, String>,
        val mentions: ColumnAdapter<List<String>, String>,
        val attachments: ColumnAdapter<List<String>, String>,
        val link: ColumnAdapter<LinkDto, String>,
        val status: ColumnAdapter<DbStatus, String>,
        val permissionInfo: ColumnAdapter<DbPermissionInfo, Long>,
        val tags: ColumnAdapter<List<String>, String>,
        val images: ColumnAdapter<List<String>, String>,
        val title: ColumnAdapter<DbLocalizedString, String>,
        val reactions: ColumnAdapter<DbReactions, String>,
        val reactionCounts: ColumnAdapter<DbReactionCounts, String>,
    )
}
