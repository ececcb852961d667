package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Which drive a space's drive activity opens, stored by constant name.
 */
@Serializable
@SerialName("com.calvinor.storage.common.DriveType")
enum class DriveType {
    DRIVE,
    ONEDRIVE,
}
