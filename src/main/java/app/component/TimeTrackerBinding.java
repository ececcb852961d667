/*
 * Module-only provider that returns provideTimeTracker's TimeTracker; checkNotNullFromProvides
 * throws NullPointerException when the module gives null.
 */
package app.component;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import app.timetracking.TimeTracker;

public abstract class TimeTrackerBinding implements Factory {
    public static TimeTracker provideTimeTracker(AppModule module) {
        return (TimeTracker) Preconditions.checkNotNullFromProvides(module.provideTimeTracker());
    }
}
