/*
 * Kinds of learning object in storage, each serialized under its constant name.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.LearningObjectType")
enum class LearningObjectType {
    LEARNING_PATH,
    TRAINING_COURSE,
    RECOMMENDATION_QUIZ,
}
