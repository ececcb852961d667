package com.calvinor.android.features.notification.ui.center

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.notification.DbNotificationCenterUnread
import com.calvinor.android.http.model.ApiPushNotificationGroup
import errors.ErrorMessage
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import notification.usecase.MarkNotificationReadUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import usecase.UseCase

/**
 * A signed-in person opens the notification centre from a system notification: the notification is
 * marked read on the backend stand-in and on the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class NotificationCenterActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    private lateinit var home: HomeStandIn
    private val queries get() = app.component.appDatabase.getDao()

    @Before
    fun signIn() {
        home = HomeStandIn(app)
        home.signIn()
        listOf("n-1", "n-2").forEach { queries.insertUnread(DbNotificationCenterUnread(it, ORG, "u-ada")) }
    }

    @After
    fun stop() {
        home.close()
    }

    @Test
    fun openingFromASystemNotificationMarksItRead() {
        app.component.notificationUseCase.showNotificationGroup(ApiPushNotificationGroup("n-2", "Grace commented", "On your post"))
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(1, shadowOf(notifications).allNotifications.size)

        Robolectric.buildActivity(
            NotificationCenterActivity::class.java,
            NotificationCenterActivity.createIntent(app, "n-2"),
        ).setup()
        waitFor { shadowOf(notifications).allNotifications.isEmpty() }

        assertEquals(setOf("n-1", "n-3"), home.standIn.store.unreadNotificationIds["u-ada"])
        assertEquals(2, home.standIn.store.unreadNotifications["u-ada"])
        assertEquals(listOf("n-1"), queries.queryUnreadNotifications(ORG, "u-ada").executeAsList().map { it.notification_id })
        assertEquals("2", queries.queryOwnerNotificationData(ORG, "u-ada").executeAsOne().unreadNotificationsCount)
    }

    @Test
    fun aNotificationStaysUnreadOnTheDeviceWhenTheBackendCantBeReached() {
        home.close()
        var error: ErrorMessage? = null
        val component = app.component
        component.apiTaskHandler.execute(
            MarkNotificationReadUseCase(
                MarkNotificationReadUseCase.RequestValues("n-2"), component.ownerLocalDataSource,
                component.notificationRemoteDataSource, component.notificationLocalDataSource,
                component.notificationCenterLocalDataSource, component.systemNotificationUseCase,
            ),
            object : UseCase.Callback<MarkNotificationReadUseCase.ResponseValue, ErrorMessage> {
                override fun onSuccess(response: MarkNotificationReadUseCase.ResponseValue) = Unit

                override fun onError(e: ErrorMessage) {
                    error = e
                }
            },
        )
        waitFor { error != null }

        assertNotNull(error)
        assertTrue(queries.queryUnreadNotifications(ORG, "u-ada").executeAsList().any { it.notification_id == "n-2" })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private companion object {
        const val ORG = "org-northwind"
    }
}
