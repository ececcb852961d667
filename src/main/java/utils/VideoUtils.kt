package utils

object VideoUtils {
    /** The text without its surrounding blanks, or null when nothing is left. */
    fun sanitize(text: String): String? = text.trim().takeIf { it.isNotEmpty() }
}
