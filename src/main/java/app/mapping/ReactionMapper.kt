/*
 * Converts an event's comment, like and reaction data to and from its stored reaction record.
 * Writing maps each reaction kind one to one. Reading fills in defaults for missing parts and uses
 * the nullable fromReactionType to drop stored reaction types that have no domain kind.
 */
package app.mapping

import app.content.Event
import app.reaction.ReactionCounts
import app.reaction.ReactionEntry
import app.reaction.ReactionKind
import storage.common.DbReactionCounts
import storage.common.DbReactionType
import storage.common.DbReactions
import storage.common.ReactionEntryDto

object ReactionMapper {
    private fun toReactionEntry(entry: ReactionEntry): ReactionEntryDto = ReactionEntryDto(
        type = toReactionType(entry.kind),
        count = entry.count
    )

    /**
     * Entries keep their order. The stored total is copied from the counts object and is not
     * summed from the entries.
     */
    private fun toReactionSummary(counts: ReactionCounts): DbReactionCounts = DbReactionCounts(
        details = counts.entries.map { entry -> toReactionEntry(entry) },
        total = counts.total
    )

    private fun toReactionType(kind: ReactionKind): DbReactionType = when (kind) {
        ReactionKind.CRY -> DbReactionType.CRY
        ReactionKind.EMBARRASSED -> DbReactionType.EMBARRASSED
        ReactionKind.JOY -> DbReactionType.JOY
        ReactionKind.SURPRISED -> DbReactionType.SURPRISED
        ReactionKind.HEART -> DbReactionType.HEART
        ReactionKind.THUMBS_UP -> DbReactionType.THUMBS_UP
    }

    private fun toReactionTypes(kinds: List<ReactionKind>): List<DbReactionType> = kinds.map { kind ->
        toReactionType(kind)
    }

    fun toEventDto(event: Event): DbReactions = DbReactions(
        comments = event.comments,
        isCommentVisible = event.isCommentVisible,
        likes = event.likes,
        isLiked = event.isLiked,
        isLikable = event.isLikable,
        reactionCounts = toReactionSummary(event.reactionCounts),
        userReaction = toReactionTypes(event.userReaction)
    )

    // Unknown stored reaction types have no domain counterpart.
    private fun fromReactionType(type: DbReactionType): ReactionKind? = when (type) {
        DbReactionType.CRY -> ReactionKind.CRY
        DbReactionType.EMBARRASSED -> ReactionKind.EMBARRASSED
        DbReactionType.JOY -> ReactionKind.JOY
        DbReactionType.SURPRISED -> ReactionKind.SURPRISED
        DbReactionType.HEART -> ReactionKind.HEART
        DbReactionType.THUMBS_UP -> ReactionKind.THUMBS_UP
        DbReactionType.UNKNOWN -> null
    }

    private fun fromReactionEntry(entry: ReactionEntryDto): ReactionEntry? {
        val kind = fromReactionType(entry.type) ?: return null
        return ReactionEntry(kind = kind, count = entry.count)
    }

    /**
     * A missing summary gives no entries and a total of 0. The total is copied and not recounted:
     * stored entries HEART 3 and UNKNOWN 2 with a total of 5 give a result that holds only HEART 3
     * but still has a total of 5.
     */
    private fun fromReactionSummary(summary: DbReactionCounts?): ReactionCounts = ReactionCounts(
        entries = summary
            ?.details
            ?.mapNotNull { entry -> fromReactionEntry(entry) }
            .orEmpty(),
        total = summary?.total ?: 0
    )

    /**
     * A null list reads as empty, and unknown types are filtered out, so the result can be shorter
     * than the stored list.
     */
    fun fromReactionTypes(list: List<DbReactionType>?): List<ReactionKind> = list
        .orEmpty()
        .mapNotNull { type -> fromReactionType(type) }

    /**
     * A stored isLikable of null reads as true. The other flags and counts are copied as stored.
     */
    fun toEvent(reactions: DbReactions): Event = Event(
        comments = reactions.comments,
        isCommentVisible = reactions.isCommentVisible,
        likes = reactions.likes,
        isLiked = reactions.isLiked,
        isLikable = reactions.isLikable ?: true,
        reactionCounts = fromReactionSummary(reactions.reactionCounts),
        userReaction = fromReactionTypes(reactions.userReaction)
    )
}
