package transliteration

/**
 * Turns text written in one script into another (for example Cyrillic into Latin letters).
 */
fun interface Transliterator {
    fun transliterate(text: String): String
}
