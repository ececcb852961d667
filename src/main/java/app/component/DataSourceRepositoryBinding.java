/*
 * Turns a ScreenModel into a PathEncoder via AppModule.provideDataSourceRepository;
 * FeedFragmentFieldInjector.injectPathEncoder accepts this type. A null result throws
 * NullPointerException.
 */
package app.component;

import app.account.ScreenModel;
import app.upload.PathEncoder;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class DataSourceRepositoryBinding implements Factory {
    public static PathEncoder provideDataSourceRepository(AppModule module,
            ScreenModel screenModel) {
        return (PathEncoder) Preconditions.checkNotNullFromProvides(module.provideDataSourceRepository(screenModel));
    }
}
