/*
 * Serializable article preview: only id is required, and any other field missing from decoded
 * input becomes null.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbArticlePreview")
data class DbArticlePreview(
    val id: String,
    val title: String? = null,
    val description: String? = null,
    val site: ProfileDto? = null,
    val thumbnailUrl: String? = null,
    val url: String? = null,
)
