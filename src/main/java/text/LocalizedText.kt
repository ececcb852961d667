package text

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A text in several languages, keyed by language code.
 */
@Serializable
@SerialName("com.calvinor.text.LocalizedText")
data class LocalizedText(
    val translations: Map<String, String>,
)
