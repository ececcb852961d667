/*
 * Declares write operations on comments, each identified by a commentable entity type and string
 * keys, and able to run in SQLDelight transactions because the interface extends Transacter.
 */
package app.comment;

import com.calvinor.android.database.model.DbStatus;
import com.calvinor.android.features.comment.model.DbCommentableEntityType;

import com.squareup.sqldelight.Transacter;

public interface CommentActions extends Transacter {
    void clear();

    void deleteComment(DbCommentableEntityType dbCommentableEntityType, String str);

    void editComment(boolean z, String str, DbCommentableEntityType dbCommentableEntityType, String str2);

    void reportComment(DbCommentableEntityType dbCommentableEntityType, String str);

    /**
     * Reply takes a long in addition to the flag and the keys that editComment uses.
     */
    void replyToComment(boolean z, long j, String str, DbCommentableEntityType dbCommentableEntityType, String str2);

    void setCallback(DbComment dbComment);

    void updateCommentStatus(DbStatus dbStatus, String str, DbCommentableEntityType dbCommentableEntityType, String str2);
}
