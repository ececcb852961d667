package app.auth

import app.account.Lifecycle
import chat.ChatServiceProvider

/**
 * Starts the chat connection: start builds the chat client, cancel disconnects the client that
 * was built, if any.
 */
class LifecycleImpl(
    private val chatConnectionUseCase: ChatServiceProvider,
) : Lifecycle {
    override fun start() {
        chatConnectionUseCase.start()
    }

    override fun cancel() {
        chatConnectionUseCase.getLiveState().value?.disconnect(false)?.enqueue { }
    }
}
