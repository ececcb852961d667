/*
 * Runs the notification center's SQL through the driver and keeps, for each table, a list of the
 * live queries reading it. Each query method builds an OwnerQuery bound to one organization and
 * owner. Each write executes its statement and then passes the lists of the tables it changed to
 * notifyQueries, so those queries are told to rerun. Deletes that span tables run inside one
 * transaction and notify once, after it.
 */
package app.notification

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * The notification center's items, unread markers and unread count, each scoped by organization
 * id and owner id. Every write notifies the queries over the tables it changed.
 */
class NotificationCenterQueries(
    private val driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * Copy-on-write, so a query joining or leaving a list while notifyQueries walks it doesn't
     * disturb that pass.
     */
    internal val notificationsQueries: MutableList<Query<*>> = copyOnWriteList()
    internal val unreadQueries: MutableList<Query<*>> = copyOnWriteList()
    internal val ownerNotificationDataQueries: MutableList<Query<*>> = copyOnWriteList()

    /**
     * The mapper reads columns by position, so the table must hold notification_id,
     * organization_id and owner_id in that order, as insertNotification writes them; a null column
     * throws at !!.
     */
    fun queryNotifications(organizationId: String, ownerId: String): Query<DbNotificationCenterItem> =
        OwnerQuery(notificationsQueries, 1_160_320_411, """
            |SELECT *
            |FROM dbNotificationCenterItem
            |WHERE organization_id = ? AND owner_id = ?
            """.trimMargin(), organizationId, ownerId) { cursor ->
            DbNotificationCenterItem(cursor.getString(0)!!, cursor.getString(1)!!, cursor.getString(2)!!)
        }

    fun queryUnreadNotifications(organizationId: String, ownerId: String): Query<DbNotificationCenterUnread> =
        OwnerQuery(unreadQueries, 1_160_320_412, """
            |SELECT *
            |FROM dbNotificationCenterUnread
            |WHERE organization_id = ? AND owner_id = ?
            """.trimMargin(), organizationId, ownerId) { cursor ->
            DbNotificationCenterUnread(cursor.getString(0)!!, cursor.getString(1)!!, cursor.getString(2)!!)
        }

    /**
     * The count column is read without !!, so a count stored as null comes back null.
     */
    fun queryOwnerNotificationData(organizationId: String, ownerId: String): Query<DbOwnerNotificationData> =
        OwnerQuery(ownerNotificationDataQueries, 1_160_320_413, """
            |SELECT *
            |FROM dbOwnerNotificationData
            |WHERE organization_id = ? AND owner_id = ?
            """.trimMargin(), organizationId, ownerId) { cursor ->
            DbOwnerNotificationData(cursor.getString(0)!!, cursor.getString(1)!!, cursor.getString(2))
        }

    fun insertNotification(item: DbNotificationCenterItem) {
        // OR REPLACE makes a row that clashes with a stored one on the table's unique key replace
        // it rather than fail; 3 is the number of placeholders.
        driver.execute(1_160_320_414, """
            |INSERT OR REPLACE INTO dbNotificationCenterItem (notification_id, organization_id, owner_id)
            |VALUES (?, ?, ?)
            """.trimMargin(), 3) {
            bindString(1, item.notification_id)
            bindString(2, item.organization_id)
            bindString(3, item.owner_id)
        }
        // Only queries over dbNotificationCenterItem are told to rerun.
        notifyQueries(1_160_320_414) { notificationsQueries }
    }

    fun insertUnread(unread: DbNotificationCenterUnread) {
        driver.execute(1_160_320_415, """
            |INSERT OR REPLACE INTO dbNotificationCenterUnread (notification_id, organization_id, owner_id)
            |VALUES (?, ?, ?)
            """.trimMargin(), 3) {
            bindString(1, unread.notification_id)
            bindString(2, unread.organization_id)
            bindString(3, unread.owner_id)
        }
        notifyQueries(1_160_320_415) { unreadQueries }
    }

    fun insertOwnerNotificationData(data: DbOwnerNotificationData) {
        driver.execute(1_160_320_416, """
            |INSERT OR REPLACE INTO dbOwnerNotificationData (organization_id, owner_id, unread_notifications_count)
            |VALUES (?, ?, ?)
            """.trimMargin(), 3) {
            bindString(1, data.organization_id)
            bindString(2, data.owner_id)
            // The count is stored as text: toEntity turns 7 into "7" and null into null, and
            // toOwnerNotificationData reads it back with toIntOrNull.
            bindString(3, data.unreadNotificationsCount)
        }
        notifyQueries(1_160_320_416) { ownerNotificationDataQueries }
    }

    /**
     * Removes the owner's unread markers; their items stay.
     */
    fun clearUnreadCount(organizationId: String, ownerId: String) {
        deleteForOwner(1_160_320_417, "dbNotificationCenterUnread", organizationId, ownerId)
        // dbOwnerNotificationData isn't touched, so its stored count and its queries stay as they
        // were.
        notifyQueries(1_160_320_417) { unreadQueries }
    }

    /**
     * Removes the owner's items; their unread markers stay.
     */
    fun deleteOwnerNotifications(organizationId: String, ownerId: String) {
        deleteForOwner(1_160_320_418, "dbNotificationCenterItem", organizationId, ownerId)
        notifyQueries(1_160_320_418) { notificationsQueries }
    }

    /**
     * Removes the owner's items, unread markers and unread count together.
     */
    fun deleteAllNotifications(organizationId: String, ownerId: String) {
        // The three deletes commit together, so a failure partway rolls back the earlier ones.
        transaction {
            deleteForOwner(1_160_320_419, "dbNotificationCenterItem", organizationId, ownerId)
            deleteForOwner(1_160_320_420, "dbNotificationCenterUnread", organizationId, ownerId)
            deleteForOwner(1_160_320_421, "dbOwnerNotificationData", organizationId, ownerId)
        }
        // One call covers all three lists, so every live query over any of the tables is told to
        // rerun.
        notifyQueries(1_160_320_419) {
            notificationsQueries + unreadQueries + ownerNotificationDataQueries
        }
    }

    /**
     * Removes the notification's unread marker; the item stays.
     */
    fun markNotificationAsRead(notificationId: String, organizationId: String, ownerId: String) {
        deleteNotification(1_160_320_422, "dbNotificationCenterUnread", notificationId, organizationId, ownerId)
        notifyQueries(1_160_320_422) { unreadQueries }
    }

    /**
     * Removes the notification's item and its unread marker.
     */
    fun removeNotification(notificationId: String, organizationId: String, ownerId: String) {
        // This is the same pairing as deleteAllNotifications, narrowed to one notification id.
        transaction {
            deleteNotification(1_160_320_423, "dbNotificationCenterItem", notificationId, organizationId, ownerId)
            deleteNotification(1_160_320_424, "dbNotificationCenterUnread", notificationId, organizationId, ownerId)
        }
        notifyQueries(1_160_320_423) { notificationsQueries + unreadQueries }
    }

    private fun deleteForOwner(identifier: Int, table: String, organizationId: String, ownerId: String) {
        // The table name goes into the SQL text because parameters stand only for values; each
        // caller passes one of the three fixed table names with its own identifier.
        driver.execute(identifier, "DELETE FROM $table WHERE organization_id = ? AND owner_id = ?", 2) {
            bindString(1, organizationId)
            bindString(2, ownerId)
        }
    }

    private fun deleteNotification(
        identifier: Int,
        table: String,
        notificationId: String,
        organizationId: String,
        ownerId: String,
    ) {
        driver.execute(identifier, "DELETE FROM $table WHERE notification_id = ? AND organization_id = ? AND owner_id = ?", 3) {
            bindString(1, notificationId)
            bindString(2, organizationId)
            bindString(3, ownerId)
        }
    }

    /**
     * Query puts itself in the given list while it has listeners, which is how notifyQueries
     * reaches it; execute runs the fixed SQL anew on each read.
     */
    private inner class OwnerQuery<out T : Any>(
        queries: MutableList<Query<*>>,
        private val identifier: Int,
        private val sql: String,
        private val organizationId: String,
        private val ownerId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(queries, mapper) {
        /**
         * Indices 1 and 2 match the organization_id and owner_id placeholders that every SQL
         * passed in ends with.
         */
        override fun execute(): SqlCursor = driver.executeQuery(identifier, sql, 2) {
            bindString(1, organizationId)
            bindString(2, ownerId)
        }

        /**
         * For queryNotifications this gives NotificationCenter.sq:1160320411.
         */
        override fun toString(): String = "NotificationCenter.sq:$identifier"
    }
}
