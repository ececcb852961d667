package analytics

/** The name a screen is tracked under. */
data class ScreenName(val name: String)
