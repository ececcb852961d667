package search

/** The permission the home screen asks for with its sheet, if any. */
sealed class LearningType {
    data class Request(val permission: String) : LearningType()

    object None : LearningType()
}
