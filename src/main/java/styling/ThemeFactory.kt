package styling

import android.content.Context
import androidx.annotation.ColorInt
import theme.ThemeConfig

/** Builds the theme config that the dynamic theme holds. */
object ThemeFactory {

    @Suppress("UNUSED_PARAMETER")
    fun create(context: Context, isDark: Boolean, @ColorInt primaryColor: Int, brandingActive: Boolean): ThemeConfig =
        ThemeConfig(isDark, primaryColor, brandingActive)
}
