/*
 * Declares read queries over comments that return SQLDelight Query objects: a count, one comment
 * by a string key, or the comments of an entity.
 */
package app.comment;

import com.calvinor.android.features.comment.model.DbCommentableEntityType;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface CommentQueries extends Transacter {
    Query countComments(String str, DbCommentableEntityType dbCommentableEntityType);

    Query loadComment(String str);

    Query loadComments(DbCommentableEntityType dbCommentableEntityType, String str);
}
