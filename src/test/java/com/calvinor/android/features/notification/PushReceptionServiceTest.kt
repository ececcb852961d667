/*
 * Hands RemoteMessage objects to PushReceptionService as Firebase would and checks the results. It
 * covers notifications that are shown and then removed by a read push or by their delete intent,
 * pushes published on the EventBus, and new tokens being kept. It also covers device registration
 * and unregistration with the backend behind home.standIn, and read state derived from unread
 * markers in the local database. The service is built directly with Robolectric and its callbacks
 * are called in sequence, so each step sees the notification state the previous one left.
 */
package com.calvinor.android.features.notification

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import app.notification.DbNotificationCenterUnread
import com.calvinor.android.http.model.ApiPush
import errors.ErrorMessage
import eventbus.EventBus
import homescreen.waitFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notification.usecase.CheckNotificationReadUseCase
import org.junit.Rule
import usecase.UseCase
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.google.firebase.messaging.RemoteMessage
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Pushes as Firebase delivers them to the push service, with Ada signed in, and the device's
 * registration with the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class PushReceptionServiceTest {

    private val application: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(application)
    /**
     * This is a getter, so every use reads the current NotificationManager state afresh.
     */
    private val notifications get() = shadowOf(application.getSystemService(NotificationManager::class.java))

    @Test
    fun notificationPushIsShownAndReadPushRemovesIt() {
        val service = Robolectric.buildService(PushReceptionService::class.java).create().get()

        // The recipient id here is in upper case and the test still expects a notification, so
        // recipients are matched regardless of case.
        service.onMessageReceived(
            message(
                "recipientId" to "U-ADA",
                "type" to "NOTIFICATION",
                "notificationGroup" to """{"id":"n-1","title":"Grace Hopper commented","body":"Glad to be here."}""",
            ),
        )
        val shown = notifications.allNotifications.single()
        assertEquals("Grace Hopper commented", shadowOf(shown).contentTitle)
        assertEquals("Glad to be here.", shadowOf(shown).contentText)
        // The notification's tag is its group id, which lets a later read push find and cancel it.
        assertEquals("n-1", notifications.activeNotifications.single().tag)

        // A push for someone else, or of an unknown type, shows nothing.
        service.onMessageReceived(
            message(
                "recipientId" to "u-grace",
                "type" to "NOTIFICATION",
                "notificationGroup" to """{"id":"n-2","title":"Other","body":"Not for Ada."}""",
            ),
        )
        service.onMessageReceived(message("recipientId" to "u-ada", "type" to "SOMETHING_NEW"))
        // Still one: neither the push for "u-grace" nor the push of unknown type "SOMETHING_NEW"
        // added a notification.
        assertEquals(1, notifications.size())

        // A read push lists ids as a JSON array; listing "n-1" cancels the notification shown for
        // it and leaves none.
        service.onMessageReceived(message("recipientId" to "u-ada", "type" to "READ_NOTIFICATION", "notificationIds" to """["n-1"]"""))
        assertEquals(0, notifications.size())

        // Swiping a notification away sends its delete intent to the receiver, which deletes it.
        service.onMessageReceived(
            message(
                "recipientId" to "u-ada",
                "type" to "NOTIFICATION",
                "notificationGroup" to """{"id":"n-3","title":"Alan Turing posted","body":"Release notes."}""",
            ),
        )
        // The shadow of the notification's PendingIntent exposes the intent it wraps, which is
        // passed straight to the receiver as a swipe would deliver it.
        val deleteIntent = shadowOf(notifications.allNotifications.single().deleteIntent).savedIntent
        DeleteSystemNotificationReceiver().onReceive(application, deleteIntent)
        assertEquals(0, notifications.size())
    }

    @Test
    fun pushReachesTheEventBusAndANewTokenIsKept() {
        val heard = mutableListOf<Any>()
        // The Unconfined dispatcher starts collecting at once on the calling thread, so the
        // subscription is in place before the push is sent.
        val listening = CoroutineScope(Dispatchers.Unconfined).launch { EventBus.events().collect { heard += it } }
        val service = Robolectric.buildService(PushReceptionService::class.java).create().get()

        service.onMessageReceived(message("recipientId" to "u-ada", "type" to "READ_NOTIFICATION", "notificationIds" to """["n-9"]"""))
        service.onNewToken("push-token-2")
        // Cancelling stops the collector so that it does not outlive the test.
        listening.cancel()

        // Exactly one event is expected: the push itself, with its notification ids. The new token
        // must not appear on the bus.
        assertEquals(listOf("n-9"), (heard.single() as ApiPush).notificationIds)
        // The token given to onNewToken must be the one kept in pushTokenStore.
        assertEquals("push-token-2", application.component.pushTokenStore.get())
    }

    @Test
    fun deviceIsRegisteredAndUnregisteredWithTheBackend() {
        val component = application.component
        val installationId = component.installationIdDataSource.installationId()
        // Two calls must return the same installation id, so the id registered below matches the
        // one unregistered later.
        assertEquals(installationId, component.installationIdDataSource.installationId())

        component.userDeviceRepository.register("com.calvinor.android", installationId, "en", "push-token-1")
        // The backend keeps devices by user id and then by installation id, and both lookups must
        // succeed after register.
        val device = home.standIn.store.devices["u-ada"]!![installationId]!!
        assertEquals("push-token-1", device.pushToken)
        assertEquals("en", device.language)
        assertEquals("com.calvinor.android", device.name)

        // Signing out unregisters with the token of the owner leaving, at the backend they used.
        val token = component.loginClient.loginWithEmail(EmailLoginRequest("ada@northwind.example", "calvinor"))
            .value.tokens.single()
        // The token and cell URL come from a fresh e-mail login. After unregistering, the
        // installation is gone and the user's device map is empty.
        component.userDeviceRepository.unregister(installationId, token.token, token.cellUrl)
        assertNull(home.standIn.store.devices["u-ada"]!![installationId])
        assertTrue(home.standIn.store.devices["u-ada"]!!.isEmpty())
    }

    @Test
    fun notificationIsReadWithoutAnUnreadMarker() {
        val component = application.component
        // Only "n-1" gets an unread row; "n-2" has none.
        component.appDatabase.getDao().insertUnread(DbNotificationCenterUnread("n-1", "org-northwind", "u-ada"))

        assertEquals(false, isRead("n-1"))
        // A notification with no unread row counts as read.
        assertEquals(true, isRead("n-2"))
    }

    private fun isRead(notificationId: String): Boolean {
        var answer: CheckNotificationReadUseCase.ResponseValue? = null
        // The use case runs through the database task handler, so its answer arrives in the
        // callback and is polled for below.
        application.component.databaseTaskHandler.execute(
            CheckNotificationReadUseCase(
                CheckNotificationReadUseCase.RequestValues(notificationId),
                application.component.notificationRepository,
            ),
            object : UseCase.Callback<CheckNotificationReadUseCase.ResponseValue, ErrorMessage> {
                override fun onSuccess(response: CheckNotificationReadUseCase.ResponseValue) {
                    answer = response
                }

                // An error fails the test at once, instead of leaving waitFor to poll for an
                // answer that never comes.
                override fun onError(error: ErrorMessage) = throw AssertionError(error.toString())
            },
        )
        waitFor { answer != null }
        // isSuccess carries the read state: false for "n-1", which has an unread row, and true for
        // "n-2".
        return answer!!.isSuccess
    }

    /** A message as Firebase makes it from the intent that brings it. */
    private fun message(vararg data: Pair<String, String>): RemoteMessage = RemoteMessage(
        Bundle().apply {
            // Besides the data pairs, the bundle carries a sender and a message id under the keys
            // RemoteMessage reads them from.
            putString("from", "1234567890")
            putString("google.message_id", "0:1")
            data.forEach { (key, value) -> putString(key, value) }
        },
    )
}
