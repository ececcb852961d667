package app.component;

import app.account.Bundle2;
import app.upload.TokenProvider;

import datasource.LocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Despite the method name, the result is typed as TokenProvider.
 */
public abstract class InstanceUseCaseBinding implements Factory {
    public static TokenProvider provideInstanceUseCase(AppModule module,
            LocalDataSource localSource, Bundle2 ownerCache) {
        // Local source, then owner cache; the result is cast to TokenProvider.
        return (TokenProvider) Preconditions.checkNotNullFromProvides(module.provideInstanceUseCase(localSource, ownerCache));
    }
}
