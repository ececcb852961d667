package util

/**
 * Does nothing; says a branch is left alone on purpose.
 */
fun ignore() = Unit
