package app.component;

import app.account.ScreenModel;
import app.result.UserImageUrlBuilder;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Despite the method name, the result is typed as UserImageUrlBuilder.
 */
public abstract class ConnectionRepositoryBinding implements ProvisionFactory {
    public static UserImageUrlBuilder provideConnectionRepository(AppModule module,
            ScreenModel screenModel) {
        // The module result must be a UserImageUrlBuilder or the cast throws.
        return (UserImageUrlBuilder) ProvisionChecks.checkProvided(module.provideConnectionRepository(screenModel));
    }
}
