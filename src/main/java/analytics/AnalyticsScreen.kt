package analytics

/**
 * The screen a web page is tracked as, passed to the page's screen in its intent.
 */
enum class AnalyticsScreen : Screen {
    /** Not tracked as any particular screen. */
    NONE,

    /** The organisation's explore page. */
    EXPLORE,
}
