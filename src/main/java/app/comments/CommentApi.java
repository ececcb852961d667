/*
 * Remote comment operations, each a suspending call with a Continuation as its last argument:
 * liking, changing visibility, deleting, and fetching comments for a content parent. The nested
 * defaults helper fills in fetchComments' optional arguments from a bitmask before calling the
 * real method.
 */
package app.comments;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface CommentApi {

    // Fills in the default values of the optional arguments of fetchComments.
    abstract class CommentApiDefaults {
        /**
         * Mask bits 4, 8, 0x10, 0x20, 0x40 and 0x80 null out nextCommentId, replyTo, limit,
         * refreshToken, filterLinkedPosts and filterField, in that order. contentParent and
         * previousCommentId are always passed through unchanged. Example: mask 0x14 sends a null
         * nextCommentId and a null limit.
         */
        public static Object fetchCommentsWithDefaults(CommentApi commentApi, ContentParent contentParent, String previousCommentId, String nextCommentId, String replyTo, Integer limit, String refreshToken, Boolean filterLinkedPosts, List filterField, Continuation continuation, int mask, Object superCall) {
            // A non-null superCall throws UnsupportedOperationException before fetchComments is
            // reached.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchComments");
            }
            return commentApi.fetchComments(contentParent, previousCommentId, (mask & 4) != 0 ? null : nextCommentId,
                    (mask & 8) != 0 ? null : replyTo, (mask & 0x10) != 0 ? null : limit,
                    (mask & 0x20) != 0 ? null : refreshToken, (mask & 0x40) != 0 ? null : filterLinkedPosts,
                    (mask & 0x80) != 0 ? null : filterField, continuation);
        }
    }

    Object updateLike(String commentId, boolean flag, Continuation continuation);

    Object fetchComments(ContentParent contentParent, String previousCommentId, String nextCommentId, String replyTo, Integer limit, String refreshToken, Boolean filterLinkedPosts, List filterField, Continuation continuation);

    Object deleteComment(String commentId, ContentParent contentParent, boolean flag, Continuation continuation);

    Object updateVisibility(String commentId, boolean flag, Continuation continuation);
}
