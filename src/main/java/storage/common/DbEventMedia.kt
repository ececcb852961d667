package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A media file of an event as stored with it. Type and image may be missing.
 */
@Serializable
@SerialName("com.calvinor.storage.common.DbEventMedia")
data class DbEventMedia(
    val id: String,
    val title: String? = null,
    val caption: String? = null,
    val copyright: String? = null,
    val sortOrder: Int,
    val isVisible: Boolean,
    val type: DbMediaType? = null,
    val image: LearningImage? = null,
    val createdAt: String? = null,
    val tags: List<String> = emptyList(),
)
