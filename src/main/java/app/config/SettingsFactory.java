/*
 * Builds ViewModelFactoryArgs.Params on each call from two ContextProvider lookups, a
 * ProviderFactory.create() result and ConfigDefaults.
 */
package app.config;

import app.viewmodel.ViewModelFactoryArgs;

import app.provider.ContextProvider;
import app.provider.ProviderFactory;

public abstract class SettingsFactory {
    public static final ViewModelFactoryArgs.Params create() {
        return new ViewModelFactoryArgs.Params(ContextProvider.get(), ProviderFactory.create(), ContextProvider.get(), ConfigDefaults.get());
    }
}
