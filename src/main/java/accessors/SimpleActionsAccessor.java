/*
 * Static accessor that asks ScreenModule for a SimpleActions instance, passing the given
 * NotificationChannelManager straight through.
 */
package accessors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.chat.NotificationChannelManager;

import app.screen.contract.SimpleActions;

public abstract class SimpleActionsAccessor implements Factory {
    /**
     * Returns the module's SimpleActions after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static SimpleActions get(ScreenModule module, NotificationChannelManager autoClearedValue) {
        // If provideSimpleActions returns null, checkNotNullFromProvides throws instead of
        // returning, so callers get a non-null value.
        return (SimpleActions) Preconditions.checkNotNullFromProvides(module.provideSimpleActions(autoClearedValue));
    }
}
