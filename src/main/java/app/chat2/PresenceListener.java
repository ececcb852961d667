/*
 * Mixes getters that hand back raw Kotlin function objects with void callbacks that report mute,
 * pin, close and membership changes for a room. Because Function1 and Function2 are used raw,
 * arguments passed to invoke and the values it returns are untyped Object, so callers cast them.
 */
package app.chat2;

import app.content.AttendanceStatus;
import app.content.ContainerRef;
import app.content.ContentId;
import app.content.ContentItem;
import app.content.Vote;
import app.reaction.ReactionKind;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Five getters return Function1 and one returns Function2; the callbacks are all keyed by a PostId.
 */
public interface PresenceListener {
    Function1 getOnlineUsers();

    Function1 getOfflineUsers();

    Function2 getSubscription();

    Function1 getTypingUsers();

    Function1 getMutedUsers();

    void onThreadMuted(ContentId.PostId roomId, ReactionKind kind, boolean muted);

    void onThreadPinned(ContentItem containerRef, ContentId.PostId roomId, AttendanceStatus status);

    void onRoomClosed(ContentId.PostId roomId, boolean closed);

    Function1 getTopics();

    Function1 getFavorites();

    /**
     * Reports two Vote.Choice values for one room, the removed choice first and the added choice
     * second.
     */
    void onMemberChanged(ContentId.PostId roomId, Vote.Choice removed, Vote.Choice added);

    void onMemberAdded(ContentId.PostId serviceId, ContainerRef containerRef);
}
