/*
 * Static accessor that asks ScreenModule for a ScreenDependencies instance built from a
 * ChatServiceProvider.
 */
package accessors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import chat.ChatServiceProvider;

import app.screen.contract.ScreenDependencies;

public abstract class ScreenDependenciesAccessor implements Factory {
    /**
     * Returns the module's ScreenDependencies after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static ScreenDependencies get(ScreenModule module, ChatServiceProvider provider) {
        // A null result from provideScreenDependencies makes checkNotNullFromProvides throw, so a
        // returned value is always non-null.
        return (ScreenDependencies) Preconditions.checkNotNullFromProvides(module.provideScreenDependencies(provider));
    }
}
