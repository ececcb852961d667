/*
 * Tests chat code against a ChatClient built in the test, signed in as "ann", with one two-member
 * channel "c1". Events from sendMessage reach ChatEventSubscriber observers through a filter that
 * keeps only NewMessageEvent. queryChannels results are mapped with toChannelStates, whose
 * StringTransformer turns a user id into an author URL. ChatClientImpl.uploadFile reports progress
 * through TextCallback.onTimestamp. The checks read each result right after enqueue, so every call
 * has to complete within it.
 */
package app.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.model.ChatFile
import app.screen.contract.ScreenDependencies
import app.screen.contract.StringTransformer
import app.screen.contract.TextCallback
import errors.ErrorMessage
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Filters
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User
import io.getstream.chat.android.models.querysort.QuerySortByField
import io.getstream.result.Result
import navigation.Navigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatChannelEventsTest {

    @Test
    fun aSentMessageReachesTheChannelSubscriberAndTheQueriedChannelState() {
        val client = annAndBobsChannel()

        val events = mutableListOf<ChatEvent>()
        // Because the filter passes only NewMessageEvent, events.single() fails if any other event
        // gets through.
        val subscriber = ChatEventSubscriber("messaging", "c1") { it is NewMessageEvent }
        subscriber.chatClient = client
        subscriber.addObserver { events += it }
        client.sendMessage("messaging", "c1", Message(text = "Hello")).enqueue {}

        var channels: List<Channel> = emptyList()
        // Messaging channels with "ann" as a member, sorted by last_message_at descending. The 0
        // is the offset, the first 10 is the channel limit and the last 10 is the message limit.
        val request = QueryChannelsRequest(
            Filters.and(Filters.eq("type", "messaging"), Filters.`in`("members", listOf("ann"))),
            0,
            10,
            QuerySortByField.descByName("last_message_at"),
            10,
        )
        client.queryChannels(request).enqueue { result -> channels = (result as Result.Success).value }
        // single() fails unless exactly one channel comes back. The transformer builds each author
        // URL from the user id.
        val state = channels.toChannelStates(StringTransformer { id -> "https://chat.example/$id" }).single()

        assertEquals("Hello", (events.single() as NewMessageEvent).message.text)
        // A chat of two is titled after its members, and Bob has not read the message yet.
        assertNull(state.name)
        assertEquals("Hello", state.messages.single().message)
        assertEquals(false, state.messages.single().readBy)
        assertEquals("https://chat.example/ann", state.messages.single().author.url)
    }

    @Test
    fun anObserverStillGetsMessagesAfterAnotherObserverLeaves() {
        val client = annAndBobsChannel()

        val events = mutableListOf<ChatEvent>()
        // Held in one value so removeObserver gets the same instance that was added; a fresh
        // lambda would not match it.
        val leaving: (ChatEvent) -> Unit = {}
        val subscriber = ChatEventSubscriber("messaging", "c1") { it is NewMessageEvent }
        subscriber.chatClient = client
        subscriber.addObserver(leaving)
        subscriber.addObserver { events += it }
        // Removing one observer must not stop delivery to the observer that remains.
        subscriber.removeObserver(leaving)
        client.sendMessage("messaging", "c1", Message(text = "Hello")).enqueue {}

        assertEquals("Hello", (events.single() as NewMessageEvent).message.text)
    }

    @Test
    fun anUploadingFileReportsItsProgressInPercent() {
        val client = annAndBobsChannel()
        // Only getLiveState returns a value. The other two throw, so the upload fails the test if
        // it needs them.
        val chat = ChatClientImpl(object : ScreenDependencies {
            override fun getLiveState(): LiveData<ChatClient> = MutableLiveData(client)
            override fun getRepository(): TokenProvider = throw UnsupportedOperationException()
            override fun getNavigator(): Navigator = throw UnsupportedOperationException()
        }, StringTransformer { id -> "https://chat.example/$id" })
        var channel: Channel? = null
        // Watching the channel yields the Channel that uploadFile needs as a state. channel!!
        // fails if the watch did not finish inside enqueue.
        client.channel("messaging", "c1").watch().enqueue { result -> channel = (result as Result.Success).value }
        val file = File.createTempFile("minutes", ".txt").apply { writeText("Minutes of the meeting") }

        val progress = mutableListOf<Long>()
        // An identity transformer is enough here because author URLs are not checked.
        chat.uploadFile(ChatFile(file), channel!!.toChannelState(StringTransformer { it }), object : TextCallback {
            override fun onText(content: String) = Unit
            override fun onTimestamp(time: Long) { progress += time }
            // Any error fails the test, with the error's text as the message.
            override fun onError(errorMessage: ErrorMessage) = throw AssertionError(errorMessage.toString())
        })

        // The stand-in sends the whole file at once: all of it, 100 percent.
        assertEquals(listOf(100L), progress)
    }

    /** A client signed in as Ann, with her chat with Bob, "c1". */
    private fun annAndBobsChannel(): ChatClient {
        val client = ChatClient.Builder("key", ApplicationProvider.getApplicationContext()).build()
        client.connectUser(User(id = "ann", name = "Ann"), object : TokenProvider {
            override fun loadToken() = "token"
        }).enqueue {}
        client.createChannel("messaging", "c1", listOf("ann", "bob"), mapOf("name" to "Ann Bob")).enqueue {}
        return client
    }
}
