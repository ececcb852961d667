package app.component;

import app.account.ScreenModel;
import app.upload.PathDecoder;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Builds a PathDecoder from the screen model via AppModule.
 */
public abstract class OwnerCacheRepositoryBinding implements ProvisionFactory {
    public static PathDecoder provideOwnerCacheRepository(AppModule module,
            ScreenModel screenModel) {
        // The module result must be a PathDecoder or the cast fails.
        return (PathDecoder) ProvisionChecks.checkProvided(module.provideOwnerCacheRepository(screenModel));
    }
}
