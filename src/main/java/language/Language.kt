package language

/**
 * A language the user reads, as its IETF BCP 47 tag (for example "en-GB").
 */
data class Language(val tag: String) {
    val code: String
        get() = tag
}
