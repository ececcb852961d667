// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.result

/** Why a call failed, told in its message. */
sealed class Error {
    abstract val message: String

    data class GenericError(override val message: String) : Error()
}
