/*
 * Provides app.upload.TokenProvider, which is not the chat library's TokenProvider in
 * ScreenDependencies, from InstanceLocalDataSource and HostProvider; a null module result throws
 * NullPointerException.
 */
package app.component;

import app.network.HostProvider;
import app.upload.TokenProvider;

import app.instance.InstanceLocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class InstanceUseCaseBinding implements Factory {
    public static TokenProvider provideInstanceUseCase(AppModule module,
            InstanceLocalDataSource localSource, HostProvider ownerCache) {
        return (TokenProvider) Preconditions.checkNotNullFromProvides(module.provideInstanceUseCase(localSource, ownerCache));
    }
}
