package app.viewmodel

import android.content.Context
import app.core.DispatcherProvider
import community.AppConfig

/** What the view models that app.config.SettingsFactory makes parameters for are made with. */
object ViewModelFactoryArgs {
    class Params(
        val context: Context,
        val dispatcherProvider: DispatcherProvider,
        val appContext: Context,
        val appConfig: AppConfig,
    )
}
