/*
 * Kind of a stored tag, serialized under its constant name.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.TagKindDto")
enum class TagKindDto {
    LEGACY,
    FOLKSONOMY,
}
