package app.postaction

import app.commentlist.CommentList

/** The post's comments as they stand after a change. */
data class ItemsLoaded(val items: CommentList) : Action
