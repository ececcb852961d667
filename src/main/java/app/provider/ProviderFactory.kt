package app.provider

import app.core.DispatcherProvider

/** Makes the dispatcher provider that view model parameters carry. */
object ProviderFactory {
    @JvmStatic
    fun create(): DispatcherProvider = DispatcherProvider()
}
