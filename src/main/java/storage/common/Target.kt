package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The content a shortcut opens: its kind and its id.
 */
@Serializable
@SerialName("com.calvinor.storage.common.Target")
data class Target(
    val type: LearningType,
    val id: String,
)
