/*
 * Static accessor that asks ScreenModule for a ScreenViewModel, passing the given ChatClientImpl
 * through unchanged.
 */
package accessors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.chat.ChatClientImpl;

import app.screen.contract.ScreenViewModel;

public abstract class ScreenViewModelAccessor implements Factory {
    /**
     * Returns the module's ScreenViewModel after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static ScreenViewModel get(ScreenModule module, ChatClientImpl autoClearedValue) {
        // checkNotNullFromProvides throws when provideScreenViewModel returns null, so this method
        // never returns null.
        return (ScreenViewModel) Preconditions.checkNotNullFromProvides(module.provideScreenViewModel(autoClearedValue));
    }
}
