// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.models

/** A channel that a user has muted. */
data class ChannelMute(val channel: Channel?)
