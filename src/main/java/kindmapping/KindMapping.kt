/*
 * Converts learning kinds between the model enum and the storage enum, each direction mapping one
 * kind to exactly one other, so a kind stored and read back is unchanged.
 */
package kindmapping

import model.LearningKind
import storage.common.LearningObjectType

/**
 * With no else branch, adding a kind to either enum stops this from compiling until it is mapped.
 */
fun LearningKind.toStorage(): LearningObjectType = when (this) {
    LearningKind.PATH -> LearningObjectType.LEARNING_PATH
    LearningKind.COURSE -> LearningObjectType.TRAINING_COURSE
    LearningKind.QUIZ -> LearningObjectType.RECOMMENDATION_QUIZ
}

fun LearningObjectType.toModel(): LearningKind = when (this) {
    LearningObjectType.LEARNING_PATH -> LearningKind.PATH
    LearningObjectType.TRAINING_COURSE -> LearningKind.COURSE
    LearningObjectType.RECOMMENDATION_QUIZ -> LearningKind.QUIZ
}
