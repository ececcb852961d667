/*
 * Obtains the UserImageUrlBuilder from AppModule.provideConnectionRepository given a ScreenModel;
 * ContentDetailsFragmentFieldInjector accepts this type. A null module result throws
 * NullPointerException.
 */
package app.component;

import app.account.ScreenModel;
import app.result.UserImageUrlBuilder;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ConnectionRepositoryBinding implements Factory {
    public static UserImageUrlBuilder provideConnectionRepository(AppModule module,
            ScreenModel screenModel) {
        return (UserImageUrlBuilder) Preconditions.checkNotNullFromProvides(module.provideConnectionRepository(screenModel));
    }
}
