package accessors;

import chat.ChatConfiguration;

import app.screen.contract.ScreenDependencies;

public abstract class ScreenDependenciesAccessor implements yu0.d_2 {
    /**
     * Returns the module's ScreenDependencies after passing it through yu0.c_2.c.
     */
    public static ScreenDependencies get(ScreenModule module, ChatConfiguration provider) {
        return (ScreenDependencies) yu0.c_2.c(module.provideScreenDependencies(provider));
    }
}
