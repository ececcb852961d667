package theme

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The application's current theme config. It has none until the first update; observers receive
 * the latest config when they start observing and every update after it. Updates are made on the
 * main thread.
 */
class DynamicTheme {

    private val mutableConfig = MutableLiveData<ThemeConfig>()

    val config: LiveData<ThemeConfig> = mutableConfig

    fun update(config: ThemeConfig) {
        mutableConfig.value = config
    }
}
