package brand

import androidx.annotation.ColorInt

/** The organisation's branding from its mobile configuration. */
data class Branding(val theme: Theme?) {

    /** A branded theme: dark or light, and its primary color. */
    data class Theme(val isDark: Boolean, @ColorInt val colors: Int)
}
