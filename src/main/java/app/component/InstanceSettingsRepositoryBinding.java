/*
 * Takes the same two inputs as InstanceRepositoryBinding, InstanceLocalDataSource then
 * HostProvider, but yields a NameProvider through provideInstanceSettingsRepository;
 * checkNotNullFromProvides turns a null result into NullPointerException.
 */
package app.component;

import app.network.HostProvider;
import app.upload.NameProvider;

import app.instance.InstanceLocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class InstanceSettingsRepositoryBinding implements Factory {
    public static NameProvider provideInstanceSettingsRepository(AppModule module,
            InstanceLocalDataSource localSource, HostProvider ownerCache) {
        return (NameProvider) Preconditions.checkNotNullFromProvides(module.provideInstanceSettingsRepository(localSource, ownerCache));
    }
}
