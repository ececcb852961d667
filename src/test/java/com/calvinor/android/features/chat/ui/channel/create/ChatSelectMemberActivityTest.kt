package com.calvinor.android.features.chat.ui.channel.create

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.model.UserParams
import app.screen.contract.FilterCallback
import backend.StandInRule
import backend.signInAda
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.R
import com.calvinor.android.features.chat.model.ChatSelectUserMode
import domain.FilterItem
import errors.ErrorMessage
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.User
import io.getstream.result.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Ada, connected to the chat, starts a conversation with a colleague she finds by name: Done
 * creates it on the chat server with both of them and closes the screen with its cid.
 */
@RunWith(RobolectricTestRunner::class)
class ChatSelectMemberActivityTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val stand = StandInRule(app)

    @Before
    fun signInAndConnect() {
        signInAda(app.component)
        // Posted sign-in work must run before the chat server and client are touched below.
        shadowOf(Looper.getMainLooper()).idle()

        // Grace and Alan have used the chat before, so the chat server knows them.
        val server = app.chatServiceProvider.getLiveState().value!!
        for ((id, name) in listOf("u-grace" to "Grace Hopper", "u-alan" to "Alan Turing")) {
            // Each colleague is connected and then disconnected, so the server has seen the user
            // and the client is free for the next one; the token is a fixed string.
            server.connectUser(User(id = id, name = name), object : TokenProvider {
                override fun loadToken() = "token"
            }).enqueue {}
            server.disconnect(false).enqueue {}
        }

        // onConnected releases the latch, while onError throws instead, so a failed connect never
        // releases it and await fails the setup after 10 seconds.
        val connected = CountDownLatch(1)
        app.component.chatClient.connectUser(UserParams("u-ada", "Ada Lovelace", null), object : FilterCallback {
            override fun onConnected(filterItem: FilterItem) = connected.countDown()

            override fun onError(errorMessage: ErrorMessage) = throw AssertionError(errorMessage.toString())
        })
        assertTrue(connected.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun pickingAColleagueCreatesTheConversationWithHer() {
        // setup() takes the activity through create, start and resume.
        val controller = Robolectric.buildActivity(
            ChatSelectMemberActivity::class.java, ChatSelectMemberActivity.createIntent(app, ChatSelectUserMode.CREATE_CHANNEL),
        ).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.chat_select_member_results)
        // Everyone but Ada herself is offered.
        assertEquals(listOf("Alan Turing", "Grace Hopper"), names(list))

        // The lowercase query "gra" has to match "Grace Hopper", so the filter is expected to
        // ignore case.
        activity.findViewById<EditText>(R.id.chat_select_member_query).setText("gra")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Grace Hopper"), names(list))
        // The single remaining row is the colleague found, and clicking it selects her as a
        // member.
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<Button>(R.id.chat_select_member_done).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The !! fails the test if the result has no cid extra.
        val cid = shadowOf(activity).resultIntent.getStringExtra(ChatSelectMemberFragment.EXTRA_CHANNEL_CID)!!
        // Destructuring takes the first two parts on each side of the colon; a cid without a colon
        // throws here.
        val (type, id) = cid.split(":")
        var channel: Channel? = null
        // state = true asks for the channel's state, members included. The assertion below relies
        // on the callback having run by the time enqueue returns; otherwise channel is still null
        // and the !! throws.
        app.chatServiceProvider.getLiveState().value!!.queryChannel(type, id, QueryChannelRequest().apply { state = true })
            .enqueue { channel = (it as Result.Success).value }
        assertEquals(setOf("u-ada", "u-grace"), channel!!.members.map { it.user.id }.toSet())
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the fixed 1000×2000 layout makes the
     * RecyclerView create views for the rows that fit. Only those rows are returned, each read as
     * a CheckedTextView.
     */
    private fun names(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { (list.getChildAt(it) as CheckedTextView).text.toString() }
    }
}
