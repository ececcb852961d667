/*
 * Keeps chat event callbacks on top of Android's Observable, adding lock-guarded checks and
 * delivery of one event to every registered callback.
 */
package app.chat

import android.database.Observable
import io.getstream.chat.android.client.events.ChatEvent

class ChatEventObserverList : Observable<(ChatEvent) -> Unit>() {

    fun hasObservers(): Boolean = synchronized(mObservers) { mObservers.isNotEmpty() }

    operator fun contains(observer: (ChatEvent) -> Unit): Boolean = synchronized(mObservers) {
        mObservers.contains(observer)
    }

    fun dispatchEvent(chatEvent: ChatEvent) {
        synchronized(mObservers) {
            // Goes from the newest callback to the oldest while holding the lock.
            for (i in mObservers.indices.reversed()) {
                mObservers[i].invoke(chatEvent)
            }
        }
    }
}
