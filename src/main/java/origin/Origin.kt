package origin

/** Where a screen was opened from. */
sealed class Origin {
    /** From a tab of the home screen; fromDeepLink when a link chose the tab. */
    data class Tab(val fromDeepLink: Boolean) : Origin()
}
