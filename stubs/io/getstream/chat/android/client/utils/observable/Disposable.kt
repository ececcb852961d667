// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.utils.observable

/** A subscription to chat events; dispose ends it. */
interface Disposable {
    fun dispose()
}
