package learning

/**
 * What the person asks of a screen's navigation rather than of its content: leaving the screen by
 * its up button or the system back.
 */
sealed class LearningType {

    /** The up button of the top bar was pressed. */
    data object Up : LearningType()

    /** The system back was pressed. */
    data object Back : LearningType()
}
