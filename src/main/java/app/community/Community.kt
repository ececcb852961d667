/*
 * Holds one community row as Kotlin values, with a nested Adapter of SQLDelight column adapters
 * for the ten columns that are stored encoded rather than as plain strings and booleans. Only
 * community_id, community_instance_id and community_title are non-null; any other column may be
 * absent from a row.
 */
package app.community

import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.features.community.data.model.DbCommunityPrivacy
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.data.model.DbRenderingType
import com.squareup.sqldelight.ColumnAdapter

/**
 * One dbCommunity row, in the table's column order.
 */
data class Community(
    val community_id: String,
    val isFeatured: Boolean?,
    val isHidden: Boolean?,
    val isLocked: Boolean?,
    val isPinned: Boolean?,
    val logoPath: DbLocalizedString?,
    val photoPath: DbDriveFolder?,
    val community_instance_id: String,
    val adminIds: List<String>?,
    val managerIds: List<String>?,
    val writerIds: List<String>?,
    val kind: String?,
    val community_title: DbLocalizedString,
    val description: DbLocalizedString?,
    val isDisabled: Boolean?,
    val privacy: DbCommunityPrivacy?,
    val isContentSharerEnabled: Boolean?,
    val isContentSharing: Boolean?,
    val isDomainRestricted: Boolean?,
    val isExternalOnly: Boolean?,
    val mustBeUnlatched: Boolean?,
    val moderation: Boolean?,
    val externalWriterIds: List<String>?,
    val renderingType: DbRenderingType?,
) {
    /**
     * The adapters are listed in the same order as the columns they convert, which pairs them by
     * type where the names differ: localizedString with logoPath, driveFolder with photoPath,
     * titleAdapter with community_title, localizedString2 with description and writerIds2 with
     * externalWriterIds. Each one encodes to String.
     */
    class Adapter(
        val localizedString: ColumnAdapter<DbLocalizedString, String>,
        val driveFolder: ColumnAdapter<DbDriveFolder, String>,
        val adminIds: ColumnAdapter<List<String>, String>,
        val managerIds: ColumnAdapter<List<String>, String>,
        val writerIds: ColumnAdapter<List<String>, String>,
        val titleAdapter: ColumnAdapter<DbLocalizedString, String>,
        val localizedString2: ColumnAdapter<DbLocalizedString, String>,
        val privacy: ColumnAdapter<DbCommunityPrivacy, String>,
        val writerIds2: ColumnAdapter<List<String>, String>,
        val renderingType: ColumnAdapter<DbRenderingType, String>,
    )
}
