// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.channel

import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.ChatEventListener
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.CidEvent
import io.getstream.chat.android.client.utils.ProgressCallback
import io.getstream.chat.android.client.utils.observable.Disposable
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.UploadedFile
import io.getstream.result.call.Call
import java.io.File

/** The client's calls and events for one channel. */
class ChannelClient internal constructor(
    private val channelType: String,
    private val channelId: String,
    private val client: ChatClient,
) {
    private val cid = "$channelType:$channelId"

    /** Gets the channel with its state, creating it if it is new, and watches it. */
    fun watch(): Call<Channel> =
        client.queryChannel(channelType, channelId, QueryChannelRequest().apply { state = true; watch = true })

    fun sendFile(file: File, callback: ProgressCallback?): Call<UploadedFile> =
        client.upload(channelType, channelId, file, callback)

    fun sendImage(file: File, callback: ProgressCallback?): Call<UploadedFile> =
        client.upload(channelType, channelId, file, callback)

    /** Sends "typing.start" or "typing.stop" to the channel. */
    fun sendEvent(eventType: String): Call<ChatEvent> = client.sendEvent(eventType, channelType, channelId)

    /** Delivers this channel's events to listener until the subscription is disposed. */
    fun subscribe(listener: ChatEventListener<ChatEvent>): Disposable =
        client.subscribe({ event -> event is CidEvent && event.cid == cid }, listener)
}
