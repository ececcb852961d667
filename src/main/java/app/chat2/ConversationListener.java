/*
 * Declares start, end and error callbacks for a conversation keyed by ContentId.ArticleId; only
 * the error callback carries a ReactionKind and a showToast flag.
 */
package app.chat2;

import app.content.ContentId;
import app.content.UserId;
import app.reaction.ReactionKind;

public interface ConversationListener {
    void onStart(ContentId.ArticleId roomId, UserId whisperId);
    void onEnd(ContentId.ArticleId roomId, UserId recipientId);
    void onError(ContentId.ArticleId roomId, ReactionKind kind, boolean showToast);

}
