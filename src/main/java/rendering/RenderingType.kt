package rendering

/**
 * How a web page screen renders the page it is given. NONE shows the page as the web gives it.
 */
enum class RenderingType {
    NONE,
}
