/*
 * Gets a ChatService from ChatModule, passing ScreenDependencies and then OwnerUseCase in that
 * order; a null from the module becomes a NullPointerException in checkNotNullFromProvides.
 */
package app.component;

import app.account.OwnerUseCase;
import app.screen.contract.ScreenDependencies;

import notification.usecase.ChatService;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ChatServiceBinding implements Factory {
    public static ChatService provideChatService(ChatModule module,
            ScreenDependencies dependencies, OwnerUseCase useCase) {
        return (ChatService) Preconditions.checkNotNullFromProvides(module.provideChatService(dependencies, useCase));
    }
}
