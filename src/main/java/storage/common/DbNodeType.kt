/*
 * Kind of a stored navigation entry: section, page or link.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbNodeType")
enum class DbNodeType {
    SECTION,
    PAGE,
    LINK,
}
