package com.calvinor.android.features.comment.ui.model

import app.content.Author
import app.documents.LocalizedDocument
import app.reaction.ReactionKind
import content.ContentVisibility
import domain.LocalizedLink

/**
 * One comment as its view shows it: who wrote it and when, its text with the people it mentions
 * (by user id, the name written after the @), its link and files, its likes or reactions, its
 * translation, and what the reader may do with it.
 */
data class UiComment(
    val id: String,
    val author: Author?,
    val content: String,
    val mentions: Map<String, String> = emptyMap(),
    val dateInfo: Long? = null,
    val likeCount: Int? = null,
    val isLiked: Boolean = false,
    val reactions: List<ReactionKind> = emptyList(),
    val ownReaction: ReactionKind? = null,
    val reactionsContent: Map<ReactionKind, Int>? = null,
    val linkState: LocalizedLink? = null,
    val documentFiles: List<LocalizedDocument.FileDocument>? = null,
    val videoFiles: List<LocalizedDocument.FileDocument>? = null,
    val images: List<LocalizedDocument.FileDocument>? = null,
    val translation: Translation? = null,
    val visibility: ContentVisibility = ContentVisibility.SHOW,
    val moderationVisibility: ContentVisibility = ContentVisibility.SHOW,
    val isSending: Boolean = false,
    val isPending: Boolean = false,
    val isUnread: Boolean = false,
    val isMarkedAsRelevant: Boolean = false,
    val isOwn: Boolean = false,
    val canEdit: Boolean = false,
    val canDelete: Boolean = false,
    val canReport: Boolean = false,
    val canPin: Boolean = false,
    val canMarkRelevant: Boolean = false,
    val canReply: Boolean = false,
) {
    /** Reactions take the like's place when the organisation offers them. */
    val hasReactions: Boolean get() = reactions.isNotEmpty()

    /** The comment's translation: its [label], its [text], and whether the original is shown instead ([isShown]). */
    data class Translation(val label: String, val text: CharSequence, val isShown: Boolean)
}
