package app.component;

import datasource.LocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import localization.DispatcherProvider;

import persistence.AppDatabase;

/**
 * Builds the local data source from a dispatcher provider and the database.
 */
public abstract class InstanceLocalDataSourceBinding implements Factory {
    public static LocalDataSource provideInstanceLocalDataSource(AppModule module,
            DispatcherProvider dispatcherProvider, AppDatabase database) {
        // The dispatcher provider comes before the database, matching the module signature.
        return (LocalDataSource) Preconditions.checkNotNullFromProvides(module.provideInstanceLocalDataSource(dispatcherProvider, database));
    }
}
