/*
 * Shares the ScreenModel input of the encoder bindings but yields a PathDecoder via
 * provideOwnerCacheRepository; a null result throws NullPointerException.
 */
package app.component;

import app.account.ScreenModel;
import app.upload.PathDecoder;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class OwnerCacheRepositoryBinding implements Factory {
    public static PathDecoder provideOwnerCacheRepository(AppModule module,
            ScreenModel screenModel) {
        return (PathDecoder) Preconditions.checkNotNullFromProvides(module.provideOwnerCacheRepository(screenModel));
    }
}
