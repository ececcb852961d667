package theme

/** Something, usually the application, that applies a theme config when the dynamic theme changes. */
interface ThemeHost {
    fun applyThemeConfig(config: ThemeConfig)
}
