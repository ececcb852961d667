package com.calvinor.android.features.chat.ui.channel.search

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.chat.ChannelState
import app.chat.UserSnapshot
import app.chat.channelTitle
import app.model.ChatConnection
import app.model.UserParams
import app.screen.contract.ContentCallback
import app.screen.contract.FilterCallback
import backend.StandInRule
import backend.signInAda
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.R
import domain.Content
import domain.FilterItem
import errors.ErrorMessage
import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
 * Ada Lovelace, signed in, connects to the chat with the token the backend gives her, starts
 * conversations with her colleagues and finds them again by name.
 */
@RunWith(RobolectricTestRunner::class)
class SearchChannelActivityTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val stand = StandInRule(app)
    /**
     * A getter, so the component's client is read again on every use rather than captured once.
     */
    private val chat get() = app.component.chatClient

    @Before
    fun signInAndConnect() {
        signInAda(app.component)
        shadowOf(Looper.getMainLooper()).idle()

        // Grace and Alan have used the chat before, so the chat server knows their names.
        val server = app.chatServiceProvider.getLiveState().value!!
        // One provider with a fixed token string serves both colleagues.
        val noToken = object : TokenProvider {
            override fun loadToken() = "token"
        }
        for ((id, name) in listOf("u-grace" to "Grace Hopper", "u-alan" to "Alan Turing")) {
            server.connectUser(User(id = id, name = name), noToken).enqueue {}
            // Disconnecting after each connect leaves the server client free for the next user.
            server.disconnect(false).enqueue {}
        }

        val connected = CountDownLatch(1)
        // The callback stores the connection so setup can check which user it belongs to.
        var connection: FilterItem? = null
        chat.connectUser(UserParams("u-ada", "Ada Lovelace", null), object : FilterCallback {
            override fun onConnected(filterItem: FilterItem) {
                connection = filterItem
                connected.countDown()
            }

            // An error also releases the latch, so setup does not wait the full 10 seconds;
            // connection then stays null and the cast on the assertion below throws.
            override fun onError(errorMessage: ErrorMessage) = connected.countDown()
        })
        assertTrue(connected.await(10, TimeUnit.SECONDS))
        assertEquals("u-ada", (connection as ChatConnection).user.id)
    }

    @Test
    fun aChatWithOneColleagueIsTitledAfterHerAndAGroupByItsName() {
        val ada = UserSnapshot("u-ada", "Ada Lovelace", null, null)
        val grace = UserSnapshot("u-grace", "Grace Hopper", null, null)
        val alan = UserSnapshot("u-alan", "Alan Turing", null, null)

        // "Ignored" is passed for a two-person chat, and the assertions expect no name on the
        // result. The title seen from u-ada comes from the other member, and the members keep the
        // order in which they were given.
        val pair = create(name = "Ignored", ada, grace)
        assertNull(pair.name)
        assertEquals(listOf("u-ada", "u-grace"), pair.members.map { it.user.id })
        assertEquals("Grace Hopper", pair.channelTitle("u-ada"))

        // With three members the given name is kept and memberCount is 3.
        val group = create(name = "Launch team", ada, grace, alan)
        assertEquals("Launch team", group.name)
        assertEquals(3, group.memberCount)
    }

    @Test
    fun searchShowsTheConversationsWhoseNameOrMembersMatch() {
        val ada = UserSnapshot("u-ada", "Ada Lovelace", null, null)
        // This creates two channels: a nameless one with Grace, and "Launch team" with Grace and
        // Alan. Grace is in both.
        create(name = null, ada, UserSnapshot("u-grace", "Grace Hopper", null, null))
        create(name = "Launch team", ada, UserSnapshot("u-grace", "Grace Hopper", null, null), UserSnapshot("u-alan", "Alan Turing", null, null))

        val activity = Robolectric.buildActivity(
            SearchChannelActivity::class.java, SearchChannelActivity.createIntent(app),
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // "launch" only matches the group, through its name.
        activity.findViewById<EditText>(R.id.search_channel_query).setText("launch")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Launch team"), titles(activity.findViewById(R.id.search_channel_results)))

        // "grace" matches both channels: the pair through its title, which is Grace's name, and
        // the group through its member. The titles are compared as a set, so their order does not
        // matter.
        activity.findViewById<EditText>(R.id.search_channel_query).setText("grace")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("Launch team", "Grace Hopper"), titles(activity.findViewById(R.id.search_channel_results)).toSet())
    }

    /**
     * This relies on createChannel calling back before it returns; if not, created is still null
     * and the cast throws. An error callback throws with the error message.
     */
    private fun create(name: String?, vararg members: UserSnapshot): ChannelState {
        var created: Content? = null
        chat.createChannel(name, members.toList(), object : ContentCallback {
            override fun onContent(content: Content) {
                created = content
            }

            override fun onError(errorMessage: ErrorMessage) = throw AssertionError(errorMessage.toString())
        })
        return created as ChannelState
    }

    /**
     * The same fixed-size layout as in the member picker test; each result row is read as a
     * TextView, and only rows within 2000 px are returned.
     */
    private fun titles(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }
}
