package app.component;

import app.account.AccountScreen;
import app.account.Bundle2;
import app.upload.UploadSender;

import datasource.LocalDataSource;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Despite the method name, the result is typed as UploadSender.
 */
public abstract class OwnerUseCaseBinding implements ProvisionFactory {
    public static UploadSender provideOwnerUseCase(AppModule module,
            AccountScreen screen, LocalDataSource localSource, Bundle2 ownerCache) {
        // Screen, local source, then owner cache, as the module expects.
        return (UploadSender) ProvisionChecks.checkProvided(module.provideOwnerUseCase(screen, localSource, ownerCache));
    }
}
