/*
 * Builds the InstanceLocalDataSource from a DispatcherProvider and the AppDatabase; eight other
 * bindings in this package take that type as input. A null module result throws
 * NullPointerException.
 */
package app.component;

import app.instance.InstanceLocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import app.core.DispatcherProvider;

import app.database.queries.AppDatabase;

public abstract class InstanceLocalDataSourceBinding implements Factory {
    public static InstanceLocalDataSource provideInstanceLocalDataSource(AppModule module,
            DispatcherProvider dispatcherProvider, AppDatabase database) {
        return (InstanceLocalDataSource) Preconditions.checkNotNullFromProvides(module.provideInstanceLocalDataSource(dispatcherProvider, database));
    }
}
