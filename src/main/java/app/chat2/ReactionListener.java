/*
 * Declares two callbacks keyed by ContentId.SpaceId; only the removal callback also passes a
 * Subscriptions value.
 */
package app.chat2;

import app.content.ContentId;
import app.content.Subscriptions;

public interface ReactionListener {
    void onReactionAdded(ContentId.SpaceId containerRef);
    void onReactionRemoved(ContentId.SpaceId containerRef, Subscriptions subscribe);

}
