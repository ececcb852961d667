/*
 * Signs a user in through the authentication screen, against a backend run by StandInRule, and
 * checks what sign-in sets up: a device registration holding a push token, and a chat connection
 * as that user. Registration runs as scheduled work that the WorkKeepingJobScheduler shadow holds
 * back until runRegistrationWork runs it, so the tests call it after signing in and again after
 * logging out. A WIPE_USER_DATA notification from the Intune MAM registry performs the logout,
 * which must remove the device and clear the chat user. The second test goes on to start a channel
 * from the member picker.
 */
package com.calvinor.android.features.notification

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.StandInRule
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.R
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.calvinor.android.features.chat.model.ChatSelectUserMode
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberFragment
import com.microsoft.intune.mam.client.app.MAMComponents
import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry
import com.microsoft.intune.mam.policy.notification.MAMNotification
import com.microsoft.intune.mam.policy.notification.MAMNotificationType
import homescreen.click
import homescreen.idle
import homescreen.waitFor
import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Ada signs in on the app's first screen: her device is registered for her pushes and she is
 * connected to the chat; a logout unregisters the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WorkKeepingJobScheduler::class])
class PushRegistrationTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val stand = StandInRule(app)
    private val standIn get() = stand.standIn

    /**
     * The scheduler is reset before each test, so work kept by an earlier test never runs in this
     * one.
     */
    @Before
    fun start() = WorkKeepingJobScheduler.reset()

    @Test
    fun signInRegistersTheDeviceAndLogoutUnregistersIt() {
        signIn()
        // Without this call the registration work stays held and no device would reach the store.
        WorkKeepingJobScheduler.runRegistrationWork()

        val installationId = app.component.installationIdDataSource.installationId()
        val device = standIn.store.devices["u-ada"]!![installationId]!!
        assertTrue(device.pushToken.isNotBlank())

        // A WIPE_USER_DATA notification sent through the registry signs the user out; the
        // unregistration is again scheduled work, run on the next line.
        MAMComponents.get(MAMNotificationReceiverRegistry::class.java).send(MAMNotification(MAMNotificationType.WIPE_USER_DATA))
        WorkKeepingJobScheduler.runRegistrationWork()
        assertTrue(standIn.store.devices["u-ada"]!!.isEmpty())
        // The chat no longer speaks for Ada either, so whoever signs in next is connected as themselves.
        assertNull(app.chatServiceProvider.getLiveState().value!!.getCurrentUser())
    }

    @Test
    fun signInConnectsTheChatSoAConversationCanBeStarted() {
        // Grace has used the chat before, so the chat server knows her.
        idle()
        val server = app.chatServiceProvider.getLiveState().value!!
        // Connecting and then disconnecting as "u-grace" leaves her known to the chat server, so
        // she appears in the member list, and it leaves no current user before sign-in.
        server.connectUser(User(id = "u-grace", name = "Grace Hopper"), object : TokenProvider {
            override fun loadToken() = "token"
        }).enqueue {}
        server.disconnect(false).enqueue {}

        signIn()
        WorkKeepingJobScheduler.runRegistrationWork()
        // The poll ends once the registration work has connected the signed-in "u-ada" as the
        // chat's current user.
        waitFor { server.getCurrentUser()?.id == "u-ada" }

        val activity = Robolectric.buildActivity(
            ChatSelectMemberActivity::class.java, ChatSelectMemberActivity.createIntent(app, ChatSelectUserMode.CREATE_CHANNEL),
        ).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.chat_select_member_results)
        // The list is measured and laid out explicitly so it creates the child rows that are read
        // and clicked below.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals("Grace Hopper", (list.getChildAt(0) as CheckedTextView).text.toString())
        // Selecting the first row and then Done creates the channel, and the activity's result
        // must carry the channel's cid.
        list.getChildAt(0).performClick()
        idle()
        activity.findViewById<Button>(R.id.chat_select_member_done).performClick()
        idle()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertNotNull(shadowOf(activity).resultIntent.getStringExtra(ChatSelectMemberFragment.EXTRA_CHANNEL_CID))
    }

    /** Ada signs in by e-mail on the sign-in screen, as a new user does. */
    private fun signIn() {
        val activity = Robolectric.buildActivity(AuthenticatorActivity::class.java, AuthenticatorActivity.createIntent(app))
            .setup().get()
        // The steps follow the screen's order: get started, accept the policies, choose e-mail,
        // then enter the address and continue.
        click(activity, R.id.auth_get_started)
        click(activity, R.id.auth_accept_policies)
        click(activity, R.id.auth_use_email)
        activity.findViewById<EditText>(R.id.auth_email).setText("ada@northwind.example")
        click(activity, R.id.auth_continue)
        // Once the address is submitted the screen lists two sign-in providers; the poll waits for
        // both before picking the one labelled "E-mail".
        waitFor { activity.findViewById<ViewGroup>(R.id.auth_providers)?.childCount == 2 }
        val providers = activity.findViewById<ViewGroup>(R.id.auth_providers)
        (0 until providers.childCount).map(providers::getChildAt).single { (it as Button).text == "E-mail" }.performClick()
        idle()
        activity.findViewById<EditText>(R.id.auth_password).setText("calvinor")
        click(activity, R.id.auth_sign_in)
        // The authentication screen finishes only when sign-in has succeeded, so returning here
        // means the user is signed in.
        waitFor { activity.isFinishing }
    }
}
