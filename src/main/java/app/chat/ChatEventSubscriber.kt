/*
 * Shares one Stream subscription to the channel given by type and id among many callbacks, passing
 * on only events the predicate accepts. The subscription is open only while a client is set and at
 * least one callback is registered, so setting the client, adding a callback or removing the last
 * one opens or closes it.
 */
package app.chat

import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.utils.observable.Disposable
import kotlin.properties.Delegates

class ChatEventSubscriber(
    private val type: String,
    private val id: String,
    private val predicate: (ChatEvent) -> Boolean
) {
    private var subscription: Disposable? = null
    /**
     * A new client first disposes the old subscription, then subscribes only if callbacks are
     * already waiting; setting null only disposes.
     */
    var chatClient: ChatClient? by Delegates.observable(null) { _, old, new ->
        if (old != null) unsubscribe()
        if (new != null && observers.hasObservers()) {
            subscribe(new)
        }
    }

    private val observers: ChatEventObserverList = ChatEventObserverList()

    @Synchronized
    private fun subscribe(chatClient: ChatClient) {
        // This check stops repeated addObserver calls from opening a second subscription.
        if (subscription == null) {
            subscription = chatClient.channel(type, id).subscribe { event ->
                if (predicate(event)) {
                    observers.dispatchEvent(event)
                }
            }
        }
    }

    @Synchronized
    private fun unsubscribe() {
        subscription?.dispose()
        subscription = null
    }

    fun addObserver(callback: (ChatEvent) -> Unit) {
        observers.registerObserver(callback)
        chatClient?.let(::subscribe)
    }

    fun removeObserver(callback: (ChatEvent) -> Unit) {
        // Removing the last observer disposes the shared subscription. The next
        // addObserver with a client resubscribes.
        if (callback in observers) {
            observers.unregisterObserver(callback)
        }
        if (!observers.hasObservers()) unsubscribe()
    }
}
