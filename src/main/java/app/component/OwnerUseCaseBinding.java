package app.component;

import app.account.AccountScreen;
import app.account.Bundle2;
import app.upload.UploadSender;

import datasource.LocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Despite the method name, the result is typed as UploadSender.
 */
public abstract class OwnerUseCaseBinding implements Factory {
    public static UploadSender provideOwnerUseCase(AppModule module,
            AccountScreen screen, LocalDataSource localSource, Bundle2 ownerCache) {
        // Screen, local source, then owner cache, as the module expects.
        return (UploadSender) Preconditions.checkNotNullFromProvides(module.provideOwnerUseCase(screen, localSource, ownerCache));
    }
}
