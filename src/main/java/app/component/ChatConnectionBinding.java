/*
 * Builds the Lifecycle through ChatModule rather than AppModule and hands it the
 * ChatServiceProvider; checkNotNullFromProvides turns a null result into NullPointerException.
 */
package app.component;

import app.account.Lifecycle;
import chat.ChatServiceProvider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ChatConnectionBinding implements Factory {
    public static Lifecycle provideChatConnectionUseCase(ChatModule module,
            ChatServiceProvider dependencies) {
        return (Lifecycle) Preconditions.checkNotNullFromProvides(module.provideChatConnectionUseCase(dependencies));
    }
}
