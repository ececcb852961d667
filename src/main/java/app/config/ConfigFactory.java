/*
 * Builds new ViewModelFactory.Params on each call from the context that ContextProvider supplies.
 */
package app.config;

import app.viewmodel.ViewModelFactory;

import app.provider.ContextProvider;

public abstract class ConfigFactory {
    public static final ViewModelFactory.Params create() {
        return new ViewModelFactory.Params(ContextProvider.get());
    }
}
