package typography

/**
 * The text styles of the app's design.
 */
enum class TypographyToken {
    LABEL,
}
