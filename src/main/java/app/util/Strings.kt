package app.util

/**
 * The text itself, or null when it is blank.
 */
fun nonBlankOrNull(value: String?): String? = value?.takeIf { it.isNotBlank() }
