package monitoring

/** How bad a reported event is. */
enum class Severity {
    ERROR,
}
