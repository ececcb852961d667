package app.chat

import androidx.test.core.app.ApplicationProvider
import app.screen.contract.StringTransformer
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatChannelEventsTest {

    @Test
    fun aSentMessageReachesTheChannelSubscriberAndTheQueriedChannelState() {
        val client = annAndBobsChannel()

        val events = mutableListOf<ChatEvent>()
        val subscriber = ChatEventSubscriber("messaging", "c1") { it is NewMessageEvent }
        subscriber.chatClient = client
        subscriber.addObserver { events += it }
        client.sendMessage("messaging", "c1", Message(text = "Hello")).enqueue {}

        var channels: List<Channel> = emptyList()
        val request = QueryChannelsRequest(
            Filters.and(Filters.eq("type", "messaging"), Filters.`in`("members", listOf("ann"))),
            0,
            10,
            QuerySortByField.descByName("last_message_at"),
            10,
        )
        client.queryChannels(request).enqueue { result -> channels = (result as Result.Success).value }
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
        val leaving: (ChatEvent) -> Unit = {}
        val subscriber = ChatEventSubscriber("messaging", "c1") { it is NewMessageEvent }
        subscriber.chatClient = client
        subscriber.addObserver(leaving)
        subscriber.addObserver { events += it }
        subscriber.removeObserver(leaving)
        client.sendMessage("messaging", "c1", Message(text = "Hello")).enqueue {}

        assertEquals("Hello", (events.single() as NewMessageEvent).message.text)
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
