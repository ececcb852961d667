package accessors;

import app.chat.NotificationChannelManager;

import app.screen.contract.SimpleActions;

public abstract class SimpleActionsAccessor implements yu0.d_2 {
    /**
     * Returns the module's SimpleActions after passing it through yu0.c_2.c.
     */
    public static SimpleActions get(ScreenModule module, NotificationChannelManager autoClearedValue) {
        return (SimpleActions) yu0.c_2.c(module.provideSimpleActions(autoClearedValue));
    }
}
