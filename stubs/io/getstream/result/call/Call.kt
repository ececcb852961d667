// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.result.call

import io.getstream.result.Result

/** A request that runs when it is enqueued and hands its result to the callback. */
interface Call<T : Any> {
    fun enqueue(callback: Callback<T>)

    fun interface Callback<T : Any> {
        fun onResult(result: Result<T>)
    }
}
