package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A host of an event as stored with it. Only the id is required.
 */
@Serializable
@SerialName("com.calvinor.storage.common.DbEventHost")
data class DbEventHost(
    val name: String? = null,
    val id: String,
    val url: String? = null,
    val image: LearningImage? = null,
    val role: String? = null,
)
