/*
 * Kind of page a stored navigation node points to, serialized by constant name.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbPageType")
enum class DbPageType {
    CONTENT,
    ARTICLE,
    COMMUNITY,
    DIRECTORY,
}
