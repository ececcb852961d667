package app.component;

import background.WorkQueue;

import datasource.WorkScheduler;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Builds a WorkScheduler from the same WorkQueue type used by WorkRepositoryBinding.
 */
public abstract class WorkSchedulerBinding implements ProvisionFactory {
    public static WorkScheduler provideWorkScheduler(AppModule module, WorkQueue workManager) {
        // Cast to WorkScheduler after the check.
        return (WorkScheduler) ProvisionChecks.checkProvided(module.provideWorkScheduler(workManager));
    }
}
