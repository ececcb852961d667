/*
 * Keeps an ordered list of community ids with positions in dbCommunityWritablePosition and reads
 * it back as full dbCommunity rows sorted by position. insert and deleteAll change the position
 * table and then notify getQueries. The Query built from getCommunityWritableOrderByPosition is
 * registered in that list, so its observers re-run after each change. Columns of dbCommunity.* are
 * decoded by index through database.communityAdapters, so the mapper's parameter order must match
 * the table's column order.
 */
package app.database.queries

import app.community.Community
import app.community.CommunityWritablePosition
import app.community.CommunityWritablePositions
import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.features.community.data.model.DbCommunityPrivacy
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.data.model.DbRenderingType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CommunityWritablePositionQueries(
    private val database: AppDatabase,
    private val driver: SqlDriver,
) : TransacterImpl(driver), CommunityWritablePositions {
    // Queries notified whenever dbCommunityWritablePosition changes
    internal val getQueries: MutableList<Query<*>> = copyOnWriteList()

    /**
     * The cursor is read by 0-based index, unlike the 1-based binds used elsewhere. Columns 0, 7
     * and 12 are read with !!, so a NULL in any of them throws. A Boolean column maps to true only
     * for 1L, to false for any other number, and stays null when NULL. The inner JOIN drops
     * position rows whose community id has no dbCommunity row, and communities with no position
     * row never appear. Rows with equal positions come back in no defined order.
     */
    fun <T : Any> getCommunityWritableOrderByPosition(mapper: (
        String,
        Boolean?,
        Boolean?,
        Boolean?,
        Boolean?,
        DbLocalizedString?,
        DbDriveFolder?,
        String,
        List<String>?,
        List<String>?,
        List<String>?,
        String?,
        DbLocalizedString,
        DbLocalizedString?,
        Boolean?,
        DbCommunityPrivacy?,
        Boolean?,
        Boolean?,
        Boolean?,
        Boolean?,
        Boolean?,
        Boolean?,
        List<String>?,
        DbRenderingType?,
    ) -> T): Query<T> = Query(304_427_262, getQueries, driver, "CommunityWritablePosition.sq", "getCommunityWritableOrderByPosition", """
        |SELECT
        |dbCommunity.*
        |FROM dbCommunityWritablePosition
        |JOIN dbCommunity ON dbCommunityWritablePosition.communityWritablePosition_community_id = dbCommunity.community_id
        |ORDER BY dbCommunityWritablePosition.communityWritablePosition_position ASC
        """.trimMargin()) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getLong(1)?.let { it == 1L },
            cursor.getLong(2)?.let { it == 1L },
            cursor.getLong(3)?.let { it == 1L },
            cursor.getLong(4)?.let { it == 1L },
            cursor.getString(5)?.let { database.communityAdapters.localizedString.decode(it) },
            cursor.getString(6)?.let { database.communityAdapters.driveFolder.decode(it) },
            cursor.getString(7)!!,
            cursor.getString(8)?.let { database.communityAdapters.adminIds.decode(it) },
            cursor.getString(9)?.let { database.communityAdapters.managerIds.decode(it) },
            cursor.getString(10)?.let { database.communityAdapters.writerIds.decode(it) },
            cursor.getString(11),
            database.communityAdapters.titleAdapter.decode(cursor.getString(12)!!),
            cursor.getString(13)?.let { database.communityAdapters.localizedString2.decode(it) },
            cursor.getLong(14)?.let { it == 1L },
            cursor.getString(15)?.let { database.communityAdapters.privacy.decode(it) },
            cursor.getLong(16)?.let { it == 1L },
            cursor.getLong(17)?.let { it == 1L },
            cursor.getLong(18)?.let { it == 1L },
            cursor.getLong(19)?.let { it == 1L },
            cursor.getLong(20)?.let { it == 1L },
            cursor.getLong(21)?.let { it == 1L },
            cursor.getString(22)?.let { database.communityAdapters.writerIds2.decode(it) },
            cursor.getString(23)?.let { database.communityAdapters.renderingType.decode(it) },
        )
    }

    /**
     * Maps each row straight into Community, passing the 24 decoded values in the order the mapper
     * receives them. The returned Query re-executes whenever getQueries is notified.
     */
    override fun queryCommunityWritablePositions(): Query<Community> = getCommunityWritableOrderByPosition { community_id: String, isFeatured: Boolean?, isHidden: Boolean?, isLocked: Boolean?, isPinned: Boolean?, logoPath: DbLocalizedString?, photoPath: DbDriveFolder?, community_instance_id: String, adminIds: List<String>?, managerIds: List<String>?, writerIds: List<String>?, kind: String?, community_title: DbLocalizedString, description: DbLocalizedString?, isDisabled: Boolean?, privacy: DbCommunityPrivacy?, isContentSharerEnabled: Boolean?, isContentSharing: Boolean?, isDomainRestricted: Boolean?, isExternalOnly: Boolean?, mustBeUnlatched: Boolean?, moderation: Boolean?, externalWriterIds: List<String>?, renderingType: DbRenderingType? ->
        Community(
            community_id,
            isFeatured,
            isHidden,
            isLocked,
            isPinned,
            logoPath,
            photoPath,
            community_instance_id,
            adminIds,
            managerIds,
            writerIds,
            kind,
            community_title,
            description,
            isDisabled,
            privacy,
            isContentSharerEnabled,
            isContentSharing,
            isDomainRestricted,
            isExternalOnly,
            mustBeUnlatched,
            moderation,
            externalWriterIds,
            renderingType,
        )
    }

    /**
     * Removes every position row but leaves dbCommunity untouched, so the joined query afterwards
     * returns an empty list.
     */
    override fun deleteAll() {
        driver.execute(
            855_278_745,
            """
            |DELETE
            |FROM dbCommunityWritablePosition
            """.trimMargin(),
            0,
        )
        // Observers of the ordered query are told to re-run even when the table was already empty.
        notifyQueries(855_278_745) {
            database.communityWritablePositionQueries.getQueries
        }
    }

    override fun insert(dbCommunityWritablePosition: CommunityWritablePosition) {
        // Binds the community id first and the position second, following the table's declared
        // column order. A row conflicting on a unique constraint is replaced. For example,
        // inserting (a, 0) and then (b, 1) makes the query return a before b.
        driver.execute(
            539_552_507,
            """
            |INSERT OR REPLACE INTO dbCommunityWritablePosition
            |VALUES (?, ?)
            """.trimMargin(),
            2,
        ) {
            bindString(1, dbCommunityWritablePosition.communityId)
            bindLong(2, dbCommunityWritablePosition.position)
        }
        notifyQueries(539_552_507) {
            database.communityWritablePositionQueries.getQueries
        }
    }
}
