package app.component;

import app.account.Listener;

import background.WorkQueue;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * The result is typed as Listener; the work queue is passed through unchanged.
 */
public abstract class WorkRepositoryBinding implements ProvisionFactory {
    public static Listener provideWorkRepository(AppModule module,
            WorkQueue workManager) {
        // Cast to Listener; a mismatch throws ClassCastException.
        return (Listener) ProvisionChecks.checkProvided(module.provideWorkRepository(workManager));
    }
}
