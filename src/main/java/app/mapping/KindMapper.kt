/*
 * Translates LearningKind to LearningObjectType and back, constant for constant, so a round trip
 * gives the same constant. Neither when has an else branch, so adding a constant to either type
 * stops this from compiling until both functions gain a branch.
 */
package app.mapping

import app.content.LearningKind
import storage.common.LearningObjectType

object KindMapper {
    fun toStorage(kind: LearningKind): LearningObjectType =
        when (kind) {
            LearningKind.LEARNING_PATH -> LearningObjectType.LEARNING_PATH
            LearningKind.TRAINING_COURSE -> LearningObjectType.TRAINING_COURSE
            LearningKind.RECOMMENDATION_QUIZ -> LearningObjectType.RECOMMENDATION_QUIZ
        }

    fun toDomain(item: LearningObjectType): LearningKind =
        when (item) {
            LearningObjectType.LEARNING_PATH -> LearningKind.LEARNING_PATH
            LearningObjectType.TRAINING_COURSE -> LearningKind.TRAINING_COURSE
            LearningObjectType.RECOMMENDATION_QUIZ -> LearningKind.RECOMMENDATION_QUIZ
        }
}
