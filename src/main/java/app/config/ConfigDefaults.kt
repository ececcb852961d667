package app.config

import community.AppConfig

/** The app's configuration as it is before anything sets it. */
object ConfigDefaults {
    @JvmStatic
    fun get(): AppConfig = AppConfig()
}
