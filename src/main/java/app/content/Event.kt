package app.content

import app.reaction.ReactionCounts
import app.reaction.ReactionKind

/**
 * What people did with a piece of content: its comments, likes and reactions, and what the person
 * may do with it.
 */
data class Event(
    val comments: Int,
    val isCommentVisible: Boolean,
    val likes: Int,
    val isLiked: Boolean,
    val isLikable: Boolean,
    val reactionCounts: ReactionCounts,
    val userReaction: List<ReactionKind>,
)
