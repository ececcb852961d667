package app.component;

import android.content.Context;

import background.WorkQueue;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Builds the WorkQueue from a Context; WorkRepositoryBinding and WorkSchedulerBinding consume that
 * type.
 */
public abstract class WorkManagerBinding implements ProvisionFactory {
    public static WorkQueue provideWorkManager(AppModule module, Context context) {
        // The Context is passed straight to the module.
        return (WorkQueue) ProvisionChecks.checkProvided(module.provideWorkManager(context));
    }
}
