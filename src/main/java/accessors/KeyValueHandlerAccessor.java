/*
 * Static accessor that asks ScreenModule for a KeyValueHandler built from an
 * IgnoredChannelsRegistry.
 */
package accessors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.chat.IgnoredChannelsRegistry;

import app.screen.contract.KeyValueHandler;

public abstract class KeyValueHandlerAccessor implements Factory {
    /**
     * Returns the module's KeyValueHandler after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static KeyValueHandler get(ScreenModule module, IgnoredChannelsRegistry registry) {
        // checkNotNullFromProvides throws if the module's provide method returns null, so callers
        // never receive null here.
        return (KeyValueHandler) Preconditions.checkNotNullFromProvides(module.provideKeyValueHandler(registry));
    }
}
