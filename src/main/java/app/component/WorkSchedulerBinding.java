package app.component;

import androidx.work.WorkManager;

import app.instance.WorkScheduler;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Builds a WorkScheduler from the same WorkManager type used by WorkRepositoryBinding.
 */
public abstract class WorkSchedulerBinding implements Factory {
    public static WorkScheduler provideWorkScheduler(AppModule module, WorkManager workManager) {
        // Cast to WorkScheduler after the check.
        return (WorkScheduler) Preconditions.checkNotNullFromProvides(module.provideWorkScheduler(workManager));
    }
}
