package app.component;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Builds the WorkManager from a Context; WorkRepositoryBinding and WorkSchedulerBinding consume that
 * type.
 */
public abstract class WorkManagerBinding implements Factory {
    public static WorkManager provideWorkManager(AppModule module, Context context) {
        // The Context is passed straight to the module.
        return (WorkManager) Preconditions.checkNotNullFromProvides(module.provideWorkManager(context));
    }
}
