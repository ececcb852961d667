package app.component;

import app.account.Bundle2;
import app.upload.TokenProvider;

import datasource.LocalDataSource;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Despite the method name, the result is typed as TokenProvider.
 */
public abstract class InstanceUseCaseBinding implements ProvisionFactory {
    public static TokenProvider provideInstanceUseCase(AppModule module,
            LocalDataSource localSource, Bundle2 ownerCache) {
        // Local source, then owner cache; the result is cast to TokenProvider.
        return (TokenProvider) ProvisionChecks.checkProvided(module.provideInstanceUseCase(localSource, ownerCache));
    }
}
