package app.component;

import app.account.ScreenModel;
import app.upload.PathEncoder;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Despite the method name, the result is typed as PathEncoder.
 */
public abstract class DataSourceRepositoryBinding implements ProvisionFactory {
    public static PathEncoder provideDataSourceRepository(AppModule module,
            ScreenModel screenModel) {
        // Cast to PathEncoder after the provision check.
        return (PathEncoder) ProvisionChecks.checkProvided(module.provideDataSourceRepository(screenModel));
    }
}
