/*
 * Wraps the WorkManager into a Listener via provideWorkRepository; WorkSchedulerBinding takes the
 * same WorkManager type. A null result throws NullPointerException.
 */
package app.component;

import app.account.Listener;

import androidx.work.WorkManager;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class WorkRepositoryBinding implements Factory {
    public static Listener provideWorkRepository(AppModule module,
            WorkManager workManager) {
        return (Listener) Preconditions.checkNotNullFromProvides(module.provideWorkRepository(workManager));
    }
}
