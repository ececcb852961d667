/*
 * Four kinds of post, serialized by kotlinx under a fixed name.
 */
package domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.domain.DomainPostKind")
enum class DomainPostKind {
    DEFAULT,
    EVENT,
    IDEA,
    QUESTION,
}
