/*
 * Start and stop callbacks keyed by a plain String room id, unlike the typed ContentId keys in the
 * other chat2 listeners.
 */
package app.chat2;

public interface TypingListener {
    void onTypingStarted(String roomId);

    void onTypingStopped(String roomId);
}
