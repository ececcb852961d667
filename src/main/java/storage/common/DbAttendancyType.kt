/*
 * Serializable set of three attendance modes.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbAttendancyType")
enum class DbAttendancyType {
    /**
     * Explicit serial names pin the encoded strings, so renaming a Kotlin constant leaves stored
     * values readable.
     */
    @SerialName("UNLIMITED")
    UNLIMITED,

    @SerialName("LIMITED")
    LIMITED,

    @SerialName("DISABLED")
    DISABLED,
}
