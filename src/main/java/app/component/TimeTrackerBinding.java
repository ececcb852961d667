package app.component;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

import timing.TimeTracker;

/**
 * Takes no inputs; the module builds the TimeTracker.
 */
public abstract class TimeTrackerBinding implements ProvisionFactory {
    public static TimeTracker provideTimeTracker(AppModule module) {
        return (TimeTracker) ProvisionChecks.checkProvided(module.provideTimeTracker());
    }
}
