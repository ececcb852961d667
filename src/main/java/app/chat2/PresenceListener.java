package app.chat2;

import app.content.AttendanceStatus;
import app.content.ContainerRef;
import app.content.ContentId;
import app.content.ContentItem;
import app.poll.Vote;
import app.reaction.ReactionKind;

import y51.l_2;
import y51.p_2;

/**
 * Five getters return l_2 and one returns p_2; the callbacks are all keyed by a PostId.
 */
public interface PresenceListener {
    l_2 getOnlineUsers();

    l_2 getOfflineUsers();

    p_2 getSubscription();

    l_2 getTypingUsers();

    l_2 getMutedUsers();

    void onThreadMuted(ContentId.PostId roomId, ReactionKind kind, boolean muted);

    void onThreadPinned(ContentItem containerRef, ContentId.PostId roomId, AttendanceStatus status);

    void onRoomClosed(ContentId.PostId roomId, boolean closed);

    l_2 getTopics();

    l_2 getFavorites();

    void onMemberChanged(ContentId.PostId roomId, Vote.Choice removed, Vote.Choice added);

    /**
     * Here the PostId parameter is named serviceId rather than roomId.
     */
    void onMemberAdded(ContentId.PostId serviceId, ContainerRef containerRef);
}
