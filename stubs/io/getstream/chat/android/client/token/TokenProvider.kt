// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.token

/** Gives the token a user connects with; the client may call it off the main thread. */
interface TokenProvider {
    fun loadToken(): String
}
