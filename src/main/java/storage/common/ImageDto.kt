package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Visibility of a community or space, stored by constant name.
 */
@Serializable
@SerialName("com.calvinor.storage.common.ImageDto")
enum class ImageDto {
    READ_ONLY,
    OPEN,
    PRIVATE,
    SECRET,
}
