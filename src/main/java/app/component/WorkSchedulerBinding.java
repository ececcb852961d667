package app.component;

import background.WorkQueue;

import datasource.WorkScheduler;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Builds a WorkScheduler from the same WorkQueue type used by WorkRepositoryBinding.
 */
public abstract class WorkSchedulerBinding implements Factory {
    public static WorkScheduler provideWorkScheduler(AppModule module, WorkQueue workManager) {
        // Cast to WorkScheduler after the check.
        return (WorkScheduler) Preconditions.checkNotNullFromProvides(module.provideWorkScheduler(workManager));
    }
}
