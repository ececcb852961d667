package com.calvinor.android.features.widget.action

import app.reaction.ReactionKind

/** Hears the actions tapped in a [SocialActionView]; each Boolean is the new state. */
interface ActionListener {
    fun onReaction(reaction: ReactionKind, isAdd: Boolean)

    fun onLike(view: SocialActionView, isLiked: Boolean)

    fun onComment(view: SocialActionView)

    fun onShare(view: SocialActionView)

    fun onBookmark(view: SocialActionView, isBookmarked: Boolean)
}
