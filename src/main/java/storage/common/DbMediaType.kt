package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Where a stored media file is kept, stored by constant name.
 */
@Serializable
@SerialName("com.calvinor.storage.common.DbMediaType")
enum class DbMediaType {
    HAUSSMANN,
    DRIVE,
    LOCAL,
    ONEDRIVE,
}
