package app.component;

import app.account.Lifecycle;
import app.screen.contract.ConnectionDependencies;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Delegates to ChatModule and hands back the result typed as Lifecycle.
 */
public abstract class ChatConnectionBinding implements ProvisionFactory {
    public static Lifecycle provideChatConnectionUseCase(ChatModule module,
            ConnectionDependencies dependencies) {
        // The cast to Lifecycle fails at runtime if the module result is of another type.
        return (Lifecycle) ProvisionChecks.checkProvided(module.provideChatConnectionUseCase(dependencies));
    }
}
