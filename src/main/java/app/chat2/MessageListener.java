/*
 * Declares three callbacks keyed by ContentId.CommunityId: sent with a boolean and an int, updated
 * with a ContainerRef, and failed with a ReactionKind and a show flag.
 */
package app.chat2;

import app.content.ContainerRef;
import app.content.ContentId;
import app.reaction.ReactionKind;

public interface MessageListener {
    void onMessageSent(ContentId.CommunityId containerRef, boolean state, int value);

    void onMessageUpdated(ContentId.CommunityId containerRef, ContainerRef container);

    void onMessageFailed(ContentId.CommunityId containerRef, ReactionKind kind, boolean show);
}
