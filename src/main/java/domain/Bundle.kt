package domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Named configuration values, kept as text.
 */
@Serializable
@SerialName("com.calvinor.domain.Bundle")
data class Bundle(
    val values: Map<String, String>,
)
