package accessors;

import app.chat.IgnoredChannelsRegistry;

import app.screen.contract.KeyValueHandler;

public abstract class KeyValueHandlerAccessor implements yu0.d_2 {
    /**
     * Returns the module's KeyValueHandler after passing it through yu0.c_2.c.
     */
    public static KeyValueHandler get(ScreenModule module, IgnoredChannelsRegistry registry) {
        return (KeyValueHandler) yu0.c_2.c(module.provideKeyValueHandler(registry));
    }
}
