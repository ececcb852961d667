/*
 * Shares one chat client event subscription among any number of callbacks. The subscription,
 * limited to the event classes passed to the constructor, opens once a client is set and at least
 * one observer is registered. It is disposed when the client is replaced or the last observer is
 * removed. Each incoming event goes to the observer list, which dispatches it to the registered
 * callbacks.
 */
package app.chat

import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.utils.observable.Disposable
import kotlin.properties.Delegates

/**
 * Forwards chat client events to multiple observers, which all share the same [Disposable] subscription.
 */
class ChatClientHolder(private val types: List<Class<out ChatEvent>>) {

    private val observers = ChatEventObserverList()
    private var chatSubscription: Disposable? = null

    /**
     * Replacing a client first disposes the subscription tied to the old one. Assigning null only
     * disposes it. A new client with no observers stays unsubscribed until addObserver runs.
     */
    var chatClient: ChatClient? by Delegates.observable<ChatClient?>(null) { _, oldValue, newValue ->
        // Reset if needed
        if (oldValue != null) {
            unsubscribe()
        }

        // Subscribe if possible
        if (newValue != null && observers.hasObservers()) {
            subscribe(newValue)
        }
    }

    fun addObserver(callback: (ChatEvent) -> Unit) {
        observers.registerObserver(callback)

        // subscribe does nothing when a subscription already exists, so every observer after the
        // first reuses the same one.
        chatClient
            ?.let { subscribe(it) }
    }

    fun removeObserver(callback: (ChatEvent) -> Unit) {
        // Only unregister observers that were registered before
        if (callback in observers) {
            observers.unregisterObserver(callback)
        }

        // This check runs even when the callback was not registered, so any leftover subscription
        // is disposed whenever the list is empty.
        if (!observers.hasObservers()) {
            unsubscribe()
        }
    }

    private fun subscribe(chat: ChatClient) {
        synchronized(this@ChatClientHolder) {
            // The null check sits inside the lock so concurrent callers cannot open two
            // subscriptions.
            if (chatSubscription == null) {
                chatSubscription = chat.subscribeFor(*types.toTypedArray()) { chatEvent ->
                    observers.dispatchEvent(chatEvent)
                }
            }
        }
    }

    private fun unsubscribe() {
        synchronized(this@ChatClientHolder) {
            chatSubscription?.dispose()
            chatSubscription = null
        }
    }
}
