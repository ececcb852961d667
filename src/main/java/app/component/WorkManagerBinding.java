package app.component;

import android.content.Context;

import background.WorkQueue;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Builds the WorkQueue from a Context; WorkRepositoryBinding and WorkSchedulerBinding consume that
 * type.
 */
public abstract class WorkManagerBinding implements Factory {
    public static WorkQueue provideWorkManager(AppModule module, Context context) {
        // The Context is passed straight to the module.
        return (WorkQueue) Preconditions.checkNotNullFromProvides(module.provideWorkManager(context));
    }
}
