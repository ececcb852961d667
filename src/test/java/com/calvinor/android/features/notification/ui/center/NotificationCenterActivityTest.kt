package com.calvinor.android.features.notification.ui.center

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.R
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.google.android.material.tabs.TabLayout
import androidx.test.core.app.ApplicationProvider
import app.notification.DbNotificationCenterUnread
import com.calvinor.android.http.model.ApiPushNotificationGroup
import errors.ErrorMessage
import homescreen.HomeStandIn
import homescreen.destroyAndIdle
import homescreen.HomeTestApplication
import homescreen.idle
import homescreen.waitFor
import notification.usecase.MarkNotificationReadUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import usecase.UseCase

/**
 * A signed-in person opens the notification centre: it lists the stand-in's notifications, a tap
 * opens the post one is about and marks it read, the Unread tab drops it, and marking all as read
 * empties that tab. Opened from a system notification, the notification is marked read on the
 * backend stand-in and on the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class NotificationCenterActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)
    /**
     * A getter rather than a stored value, so each use reads the DAO of the component as it is at
     * that moment.
     */
    private val queries get() = app.component.appDatabase.getDao()

    @Before
    fun setUp() {
        // Seeds n-1 and n-2 as unread on the device; openingFromASystemNotificationMarksItRead
        // expects n-2 to leave this table and n-1 to stay.
        listOf("n-1", "n-2").forEach { queries.insertUnread(DbNotificationCenterUnread(it, ORG, "u-ada")) }
    }

    @Test
    fun theListsNotificationsOpenWhatTheyAreAboutAndAreMarkedRead() {
        // setup() takes the activity through create, start and resume to visible, which starts the
        // asynchronous load.
        val controller = Robolectric.buildActivity(NotificationCenterActivity::class.java, NotificationCenterActivity.createIntent(app)).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.notification_items)
        waitFor { list.adapter?.itemCount == 5 }
        assertEquals("Grace Hopper posted in General", titleAt(list, 1))

        row(list, 1).performClick()
        waitFor { "n-2" !in home.standIn.store.unreadNotificationIds["u-ada"].orEmpty() }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PostDetailsActivity::class.java.name, opened.component?.className)
        assertEquals("post-2", opened.getStringExtra("com.hm.thecircle.extra.POST_ID"))

        // Tab index 1 is the Unread tab; with n-2 now read, it must list exactly the two
        // notifications that stay unread.
        activity.findViewById<TabLayout>(R.id.notification_tabs).getTabAt(1)!!.select()
        waitFor { list.adapter?.itemCount == 2 }
        assertEquals(listOf("Grace Hopper commented on your post", "New article: Travel policy"), (0..1).map { titleAt(list, it) })

        activity.findViewById<View>(R.id.notification_mark_all_read).performClick()
        waitFor { list.adapter?.itemCount == 0 }
        assertEquals(0, home.standIn.store.unreadNotifications["u-ada"])
        assertEquals("You have no unread notifications.", activity.findViewById<TextView>(R.id.notification_message).text.toString())
        // Destroys the activity and lets its pending work run out before the next test starts.
        controller.destroyAndIdle()
    }

    @Test
    fun theListSaysSoWhenTheBackendCantBeReached() {
        // With the backend closed before the first load, the list must stay empty and the message
        // view must show error_connection.
        home.close()
        val controller = Robolectric.buildActivity(NotificationCenterActivity::class.java, NotificationCenterActivity.createIntent(app)).setup()
        val message = controller.get().findViewById<TextView>(R.id.notification_message)
        waitFor { message.text.toString() == app.getString(R.string.error_connection) }
        assertEquals(0, controller.get().findViewById<RecyclerView>(R.id.notification_items).adapter?.itemCount)
        controller.destroyAndIdle()
    }

    @Test
    fun deletingANotificationTheBackendNoLongerHasSaysSo() {
        val controller = Robolectric.buildActivity(NotificationCenterActivity::class.java, NotificationCenterActivity.createIntent(app)).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.notification_items)
        waitFor { list.adapter?.itemCount == 5 }
        home.standIn.store.notifications.getValue("u-ada").removeIf { it.id == "n-4" }

        // The fourth row's clickable area opens its popup menu, which Robolectric records as the
        // latest popup.
        row(list, 3).findViewById<View>(R.id.clickable_area).performClick()
        // Runs the popup's item with id 0, which this test uses as the delete entry.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(0, 0)
        waitFor { activity.findViewById<TextView>(R.id.notification_message).text.toString() == "Not found." }
        controller.destroyAndIdle()
    }

    /**
     * Robolectric draws no frames on its own, so the list is measured and laid out at an exact
     * 1080 by 1920 to create view holders; findViewHolderForAdapterPosition returns null for a
     * position that isn't laid out, and the !! then fails the test.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads a row's title only after row() has laid the list out.
     */
    private fun titleAt(list: RecyclerView, position: Int) = row(list, position).findViewById<TextView>(R.id.title).text.toString()

    @Test
    fun openingFromASystemNotificationMarksItRead() {
        // Posts a system notification for n-2 through the app's own use case, so exactly one
        // system notification exists before the activity opens.
        app.component.notificationUseCase.showNotificationGroup(ApiPushNotificationGroup("n-2", "Grace commented", "On your post"))
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(1, shadowOf(notifications).allNotifications.size)

        // The intent built with "n-2" is the one that names the notification being opened; the
        // activity must mark it read and clear the system notification.
        val controller = Robolectric.buildActivity(
            NotificationCenterActivity::class.java,
            NotificationCenterActivity.createIntent(app, "n-2"),
        ).setup()
        waitFor { shadowOf(notifications).allNotifications.isEmpty() }
        controller.destroyAndIdle()

        assertEquals(setOf("n-1", "n-3"), home.standIn.store.unreadNotificationIds["u-ada"])
        assertEquals(2, home.standIn.store.unreadNotifications["u-ada"])
        assertEquals(listOf("n-1"), queries.queryUnreadNotifications(ORG, "u-ada").executeAsList().map { it.notification_id })
        assertEquals("2", queries.queryOwnerNotificationData(ORG, "u-ada").executeAsOne().unreadNotificationsCount)
    }

    @Test
    fun aNotificationStaysUnreadOnTheDeviceWhenTheBackendCantBeReached() {
        // The backend is closed, so the remote mark-read call must fail.
        home.close()
        var error: ErrorMessage? = null
        val component = app.component
        // Builds the use case from the component's own data sources and runs it on the component's
        // task handler, so its callback can be watched directly.
        component.apiTaskHandler.execute(
            MarkNotificationReadUseCase(
                MarkNotificationReadUseCase.RequestValues("n-2"), component.ownerLocalDataSource,
                component.notificationRemoteDataSource, component.notificationLocalDataSource,
                component.notificationCenterLocalDataSource, component.systemNotificationUseCase,
            ),
            object : UseCase.Callback<MarkNotificationReadUseCase.ResponseValue, ErrorMessage> {
                // Success isn't expected here; nothing is recorded, so waitFor only ends on an
                // error.
                override fun onSuccess(response: MarkNotificationReadUseCase.ResponseValue) = Unit

                override fun onError(e: ErrorMessage) {
                    error = e
                }
            },
        )
        waitFor { error != null }

        assertNotNull(error)
        // The failed remote call must leave n-2's unread row on the device.
        assertTrue(queries.queryUnreadNotifications(ORG, "u-ada").executeAsList().any { it.notification_id == "n-2" })
    }

    private companion object {
        /**
         * The organisation id under which setUp seeds the unread rows and under which the
         * assertions query them.
         */
        const val ORG = "org-northwind"
    }
}
