/*
 * Static Dagger provider shim that asks AppModule.provideCacheRepository for a NameEncoder and
 * throws NullPointerException if the module returns null.
 */
package app.component;

import app.upload.NameEncoder;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class CacheRepositoryBinding implements Factory {
    public static NameEncoder provideCacheRepository(AppModule module) {
        return (NameEncoder) Preconditions.checkNotNullFromProvides(module.provideCacheRepository());
    }
}
