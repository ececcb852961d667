package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How a group is rendered: as a community or as a space.
 */
@Serializable
@SerialName("com.calvinor.storage.common.DomainGroupType")
enum class DomainGroupType {
    COMMUNITY,
    SPACE,
}
