package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An image as stored with its content: its url only.
 */
@Serializable
@SerialName("com.calvinor.storage.common.LearningImage")
data class LearningImage(
    val url: String,
)
