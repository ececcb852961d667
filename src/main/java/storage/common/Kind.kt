package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Which feed a stored stream belongs to.
 */
@Serializable
@SerialName("com.calvinor.storage.common.Kind")
enum class Kind {
    HOME,
    COMMUNITY,
    SPACE,
}
