/*
 * Copies an SDK read state's user and last read time into a domain ChannelRead, singly or per
 * list.
 */
package app.chat

import chatdomain.ChannelRead
import io.getstream.chat.android.models.ChannelUserRead

fun ChannelUserRead.toChannelUserRead(): ChannelRead = ChannelRead(
    user = user,
    lastRead = lastRead
)

fun List<ChannelUserRead>.toChannelUserReads(): List<ChannelRead> = map { it.toChannelUserRead() }
