package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Link to a page outside the app, such as an event's registration page.
 */
@Serializable
@SerialName("com.calvinor.storage.common.ExternalUrl")
data class ExternalUrl(
    val url: String,
)
