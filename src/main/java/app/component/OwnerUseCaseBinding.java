/*
 * Returns an UploadSender, not the OwnerUseCase type that FeedFragmentFieldInjector and
 * ChatServiceBinding take, built from AccountScreen, InstanceLocalDataSource and HostProvider; a
 * null result throws NullPointerException.
 */
package app.component;

import app.account.AccountScreen;
import app.network.HostProvider;
import app.upload.UploadSender;

import app.instance.InstanceLocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class OwnerUseCaseBinding implements Factory {
    public static UploadSender provideOwnerUseCase(AppModule module,
            AccountScreen screen, InstanceLocalDataSource localSource, HostProvider ownerCache) {
        return (UploadSender) Preconditions.checkNotNullFromProvides(module.provideOwnerUseCase(screen, localSource, ownerCache));
    }
}
