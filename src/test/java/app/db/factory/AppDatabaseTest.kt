/*
 * Writes and reads rows through openAppDatabase on an in-memory SQLite database. The notification
 * test pins that the DAO scopes every query to organisation and owner: listing, unread rows, the
 * owner's unread count, marking read and deleting. The community test inserts communities with raw
 * SQL. It then checks that writable positions come back in position order, joined with each
 * community's decoded title and admin ids.
 */
package app.db.factory

import androidx.test.core.app.ApplicationProvider
import app.community.CommunityWritablePosition
import app.database.queries.AppDatabase
import app.notification.DbNotificationCenterItem
import app.notification.DbNotificationCenterUnread
import app.notification.DbOwnerNotificationData
import com.calvinor.android.database.model.DbLocalizedString
import com.squareup.sqldelight.android.AndroidSqliteDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDatabaseTest {
    /**
     * The null name keeps the database in memory. The driver is kept in a field so the community
     * test can run raw SQL on it.
     */
    private val driver = AndroidSqliteDriver(AppDatabase.Schema, ApplicationProvider.getApplicationContext(), null)
    private val database = openAppDatabase(driver)

    @Test
    fun notificationCenterRowsWrittenAreReadBackPerOwner() {
        val dao = database.getDao()
        // Two owners share one organisation, so only scoping by owner can tell their rows apart.
        dao.insertNotification(DbNotificationCenterItem("n-1", "org-1", "owner-1"))
        dao.insertNotification(DbNotificationCenterItem("n-2", "org-1", "owner-1"))
        dao.insertNotification(DbNotificationCenterItem("n-3", "org-1", "owner-2"))
        dao.insertUnread(DbNotificationCenterUnread("n-1", "org-1", "owner-1"))
        dao.insertUnread(DbNotificationCenterUnread("n-2", "org-1", "owner-1"))
        // The unread count is stored as text and read back as the same string.
        dao.insertOwnerNotificationData(DbOwnerNotificationData("org-1", "owner-1", "2"))

        assertEquals(listOf("n-1", "n-2"), dao.queryNotifications("org-1", "owner-1").executeAsList().map { it.notification_id })
        assertEquals("2", dao.queryOwnerNotificationData("org-1", "owner-1").executeAsOne().unreadNotificationsCount)

        // After marking n-1 read, only n-2 remains among the unread rows.
        dao.markNotificationAsRead("n-1", "org-1", "owner-1")
        assertEquals(listOf("n-2"), dao.queryUnreadNotifications("org-1", "owner-1").executeAsList().map { it.notification_id })

        // Deleting one owner's notifications also removes that owner's notification data, as the
        // null read shows, and leaves the other owner's row.
        dao.deleteAllNotifications("org-1", "owner-1")
        assertEquals(emptyList<DbNotificationCenterItem>(), dao.queryNotifications("org-1", "owner-1").executeAsList())
        assertNull(dao.queryOwnerNotificationData("org-1", "owner-1").executeAsOneOrNull())
        assertEquals(1, dao.queryNotifications("org-1", "owner-2").executeAsList().size)
    }

    @Test
    fun communityPositionsAreReadBackInOrder() {
        listOf("c-1" to "General", "c-2" to "News").forEach { (id, title) ->
            driver.execute(null, "INSERT INTO dbCommunity (community_id, community_instance_id, community_title, community_admin_ids) VALUES (?, ?, ?, ?)", 4) {
                bindString(1, id)
                bindString(2, "inst-1")
                bindString(3, """{"translations":{"en":"$title"}}""")
                bindString(4, """["user-1"]""")
            }
        }
        val positions = database.communityWritablePositionQueries
        // Positions are inserted in the reverse of the communities' own insert order. Reading back
        // c-2 then c-1 therefore shows the result follows the positions.
        positions.insert(CommunityWritablePosition("c-2", 0))
        positions.insert(CommunityWritablePosition("c-1", 1))

        val communities = positions.queryCommunityWritablePositions().executeAsList()
        assertEquals(listOf("c-2", "c-1"), communities.map { it.community_id })
        // The JSON title decodes to a DbLocalizedString mapping language to text.
        assertEquals(DbLocalizedString(mapOf("en" to "News")), communities.first().community_title)
        assertEquals(listOf("user-1"), communities.first().adminIds)

        positions.deleteAll()
        assertEquals(0, positions.queryCommunityWritablePositions().executeAsList().size)
    }
}
