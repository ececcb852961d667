// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.api.models

/** Asks for one channel; state gives its messages, members and reads, watch starts watching it. */
class QueryChannelRequest {
    var state: Boolean = false
    var watch: Boolean = false
}
