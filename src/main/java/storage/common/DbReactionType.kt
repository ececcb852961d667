/*
 * Serializable set of reaction kinds, with UNKNOWN as one of the values.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbReactionType")
enum class DbReactionType {
    /**
     * These constants have no serial names of their own, so each encodes as its Kotlin name.
     */
    CRY,
    EMBARRASSED,
    JOY,
    SURPRISED,
    HEART,
    THUMBS_UP,
    UNKNOWN,
}
