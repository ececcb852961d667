// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.models

/** The connected user and the id of their connection. */
data class ConnectionData(val user: User, val connectionId: String)
