package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Kind of a stored content item, stored by constant name.
 */
@Serializable
@SerialName("com.calvinor.storage.common.LearningType")
enum class LearningType {
    ARTICLE,
    EVENT,
    LEARNING,
    PAGE,
    POST,
    SPACE,
    VIDEO,
    VIDEO_PLAYLIST,
}
