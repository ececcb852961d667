/*
 * Kinds of container a piece of content can live in, each serialized under its constant name.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.ContainerType")
enum class ContainerType {
    COMMUNITY,
    SPACE,
    VIDEO_GALLERY,
    SITE_PARENT,
}
