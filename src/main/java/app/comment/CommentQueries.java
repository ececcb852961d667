package app.comment;

import com.calvinor.android.features.comment.model.DbCommentableEntityType;

import app.data.ConnectionHolder;
import app.data.Flow;

public interface CommentQueries extends ConnectionHolder {
    /**
     * countComments takes the string before the entity type, unlike loadComments, so check
     * argument order.
     */
    Flow countComments(String str, DbCommentableEntityType dbCommentableEntityType);

    Flow loadComment(String str);

    Flow loadComments(DbCommentableEntityType dbCommentableEntityType, String str);
}
