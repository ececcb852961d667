// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.result

/** What a call gives: its value, or the error that stopped it. */
sealed class Result<out A : Any> {

    data class Success<out A : Any>(val value: A) : Result<A>()

    data class Failure(val value: Error) : Result<Nothing>()
}
