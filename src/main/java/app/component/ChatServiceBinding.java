package app.component;

import app.account.OwnerUseCase;
import app.screen.contract.ScreenDependencies;

import chat.ChatService;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Factory method that delegates to ChatModule.
 */
public abstract class ChatServiceBinding implements ProvisionFactory {
    public static ChatService provideChatService(ChatModule module,
            ScreenDependencies dependencies, OwnerUseCase useCase) {
        // The cast throws ClassCastException if the module returns something other than a
        // ChatService.
        return (ChatService) ProvisionChecks.checkProvided(module.provideChatService(dependencies, useCase));
    }
}
