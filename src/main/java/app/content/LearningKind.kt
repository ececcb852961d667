package app.content

/**
 * The kinds of learning object the app shows.
 */
enum class LearningKind {
    LEARNING_PATH,
    TRAINING_COURSE,
    RECOMMENDATION_QUIZ,
}
