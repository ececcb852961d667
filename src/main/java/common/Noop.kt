package common

/**
 * Does nothing; marks a branch that deliberately has no work to do.
 */
fun noop() {
}
