/*
 * A stored tag with its kind and count; all three fields are required.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.TagDto")
data class TagDto(
    val name: String,
    val kind: TagKindDto,
    val count: Int,
)
