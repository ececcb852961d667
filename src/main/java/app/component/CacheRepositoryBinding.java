package app.component;

import app.upload.NameEncoder;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Takes no inputs; the result is typed as NameEncoder.
 */
public abstract class CacheRepositoryBinding implements ProvisionFactory {
    public static NameEncoder provideCacheRepository(AppModule module) {
        // The result is checked, then cast.
        return (NameEncoder) ProvisionChecks.checkProvided(module.provideCacheRepository());
    }
}
