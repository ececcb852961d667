package chat

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.screen.contract.ScreenDependencies
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.token.TokenProvider
import navigation.Navigator

/**
 * The app's chat service. start() builds the chat client and hands it to everyone observing
 * liveState; a user connects with the token that tokenProvider loads.
 */
class ChatServiceProvider(
    private val context: Context,
    private val apiKey: String,
    private val tokenProvider: TokenProvider,
    private val navigator: Navigator,
) : ScreenDependencies {

    private val liveState = MutableLiveData<ChatClient>()

    /**
     * The client is posted, so observers get it on the main thread whichever thread starts the
     * service.
     */
    fun start() {
        liveState.postValue(ChatClient.Builder(apiKey, context.applicationContext).build())
    }

    override fun getLiveState(): LiveData<ChatClient> = liveState

    override fun getRepository(): TokenProvider = tokenProvider

    override fun getNavigator(): Navigator = navigator
}
