package app.component;

import datasource.LocalDataSource;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

import localization.DispatcherProvider;

import persistence.AppDatabase;

/**
 * Builds the local data source from a dispatcher provider and the database.
 */
public abstract class InstanceLocalDataSourceBinding implements ProvisionFactory {
    public static LocalDataSource provideInstanceLocalDataSource(AppModule module,
            DispatcherProvider dispatcherProvider, AppDatabase database) {
        // The dispatcher provider comes before the database, matching the module signature.
        return (LocalDataSource) ProvisionChecks.checkProvided(module.provideInstanceLocalDataSource(dispatcherProvider, database));
    }
}
