package analytics

/**
 * The app type sent with each tracked event, as its value.
 */
enum class LearningType(val value: String) {
    CUSTOM("custom"),
}
