package com.calvinor.android.features.widget.action

import app.reaction.ReactionKind

/**
 * What a row of social actions offers on an item: which actions are allowed, the reactions to
 * choose from and the one chosen, and whether the item is liked and bookmarked.
 */
data class ActionDataWidget(
    val canLike: Boolean,
    val canComment: Boolean,
    val canShare: Boolean,
    val canBookmark: Boolean,
    val isLiked: Boolean,
    val isBookmarked: Boolean = false,
    val reactions: List<ReactionKind> = emptyList(),
    val selectedReaction: ReactionKind? = null,
) {
    val hasMultipleReactions: Boolean get() = reactions.size > 1
}
