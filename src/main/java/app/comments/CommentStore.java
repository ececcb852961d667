/*
 * Local comment storage, mostly scoped by ContentParent. It offers bulk saves, single upserts and
 * lookups, per-comment liked and hidden flags, like counts, a Flow per parent, per-parent delete
 * and refresh, and a full clear.
 */
package app.comments;

import java.util.List;

import app.comments.model.LocalizedItemHolder;

import kotlinx.coroutines.flow.Flow;

public interface CommentStore {
    void saveAll(List items);

    void markLiked(ContentParent parent, String commentId, boolean flag);

    void markHidden(ContentParent parent, String commentId, boolean flag);

    void clear();

    Flow observe(ContentParent parent);

    void upsert(LocalizedItemHolder itemHolder);

    LocalizedItemHolder get(ContentParent parent);

    void delete(ContentParent parent);

    LocalizedItemHolder getById(String id);

    void updateLikes(ContentParent parent, String commentId, boolean flag, int count);

    void refresh(ContentParent parent);
}
