/*
 * Supplies the ClientProvider to dependency injection. The factory builds it from a dispatcher
 * provider, the state holder and two LoginClient instances. A null from the factory is turned into
 * a NullPointerException by checkNotNullFromProvides.
 */
package app.network;

import app.account.StateHolder;
import app.core.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ClientProviderModule implements Factory {

    public static ClientProvider provideClientProvider(
            final NetworkClientFactory networkClientFactory,
            final DispatcherProvider dispatcherProvider,
            final StateHolder stateHolder,
            final LoginClient primaryClient,
            final LoginClient secondaryClient) {
        return Preconditions.checkNotNullFromProvides(networkClientFactory.createLoginRepository(dispatcherProvider, stateHolder, primaryClient, secondaryClient));
    }

}
