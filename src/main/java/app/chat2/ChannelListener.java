/*
 * Declares four callbacks for a room keyed by ContentId.EventId: joined with an attendance status
 * and an Integer state that may be null, updated for one user, failed with a ReactionKind and
 * toast flag, and left.
 */
package app.chat2;

import app.content.AttendanceStatus;
import app.content.ContentId;
import app.content.UserId;
import app.reaction.ReactionKind;

public interface ChannelListener {
    void onChannelJoined(ContentId.EventId roomId, AttendanceStatus status, Integer newState);

    void onChannelUpdated(ContentId.EventId roomId, UserId userId);
    void onChannelFailed(ContentId.EventId roomId, ReactionKind kind, boolean showToast);

    void onChannelLeft(ContentId.EventId roomId);
}
