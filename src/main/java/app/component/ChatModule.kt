/*
 * Provides the chat objects: a ChatPushRegistrar returned as a ChatService, and a LifecycleImpl
 * returned as a Lifecycle that wraps a ChatServiceProvider.
 */
package app.component

import app.notification.ChatPushRegistrar
import app.auth.LifecycleImpl
import app.account.Lifecycle
import app.account.OwnerUseCase
import app.screen.contract.ScreenDependencies
import chat.ChatServiceProvider
import notification.usecase.ChatService

class ChatModule {

    fun provideChatService(
        chatServiceProvider: ScreenDependencies,
        ownerUseCase: OwnerUseCase
    ): ChatService {
        // The constructor takes ownerUseCase first, which is the reverse of the method's parameter
        // order.
        return ChatPushRegistrar(ownerUseCase, chatServiceProvider)
    }

    fun provideChatConnectionUseCase(
        chatConnectionUseCase: ChatServiceProvider
    ): Lifecycle {
        return LifecycleImpl(chatConnectionUseCase)
    }
}
