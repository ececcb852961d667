package theme

import androidx.annotation.ColorInt

/**
 * What the application's theme is built from: the night mode, the primary color, and whether the
 * branding from resources is active (a theme from the organisation's branding passes false).
 */
data class ThemeConfig(
    val isDark: Boolean,
    @ColorInt val primaryColor: Int,
    val brandingActive: Boolean,
)
