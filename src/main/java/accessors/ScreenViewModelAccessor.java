package accessors;

import app.chat.ChatClientImpl;

import app.screen.contract.ScreenViewModel;

public abstract class ScreenViewModelAccessor implements yu0.d_2 {
    /**
     * Returns the module's ScreenViewModel after passing it through yu0.c_2.c.
     */
    public static ScreenViewModel get(ScreenModule module, ChatClientImpl autoClearedValue) {
        return (ScreenViewModel) yu0.c_2.c(module.provideScreenViewModel(autoClearedValue));
    }
}
