/*
 * A stored link, serialized with its url as the only field.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.LinkDto")
data class LinkDto(
    val url: String,
)
