package domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A community or space a feed draws its content from.
 */
@Serializable
@SerialName("com.calvinor.domain.Source")
data class Source(
    val id: String,
    val name: String? = null,
)
