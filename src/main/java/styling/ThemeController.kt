package styling

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import theme.DynamicTheme
import theme.ThemeConfig
import theme.ThemeHost

/**
 * Applies theme configs to the application: the night mode for every activity (AppCompat recreates
 * the running ones when it changes) and the primary color on the status bar of each activity
 * created after the config. An activity that sets its own status bar color after its
 * super.onCreate keeps it.
 */
class ThemeController {

    private var config: ThemeConfig? = null

    fun applyConfig(config: ThemeConfig) {
        this.config = config
        AppCompatDelegate.setDefaultNightMode(
            if (config.isDark) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO,
        )
    }

    /**
     * Every config of the dynamic theme, the current one first, goes to the application as its
     * ThemeHost, which applies it (usually through applyConfig).
     */
    fun register(dynamicTheme: DynamicTheme, application: Application) {
        application.registerActivityLifecycleCallbacks(StatusBarCallbacks())
        dynamicTheme.config.observeForever { config -> (application as ThemeHost).applyThemeConfig(config) }
    }

    private inner class StatusBarCallbacks : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            config?.let { activity.window.statusBarColor = it.primaryColor }
        }

        override fun onActivityStarted(activity: Activity) = Unit

        override fun onActivityResumed(activity: Activity) = Unit

        override fun onActivityPaused(activity: Activity) = Unit

        override fun onActivityStopped(activity: Activity) = Unit

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        override fun onActivityDestroyed(activity: Activity) = Unit
    }
}
