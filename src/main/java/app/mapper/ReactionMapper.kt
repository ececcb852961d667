/*
 * Converts remote reaction settings into an Event holding counts, flags, a summary and the allowed
 * reaction kinds. toReactionSettings requires five scalar fields, then hands the summary and kind
 * list to helpers that never return null.
 */
package app.mapper

import app.content.Event
import app.remote.ClientConfig
import app.remote.ReactionCount
import app.remote.ReactionSettings
import app.remote.Subscriptions
import app.reaction.ReactionCounts
import app.reaction.ReactionEntry
import app.reaction.ReactionKind

internal fun ReactionSettings.toReactionSettings(): Event? {
    val reactionCount = this.count ?: return null
    val isEnabled = this.isEnabled ?: return null
    val limit = this.limit ?: return null
    val canReact = this.canReact ?: return null
    val canComment = this.canComment ?: return null
    return Event(
        reactionCount,
        isEnabled,
        limit,
        canReact,
        canComment,
        this.summary.toReactionSummary(),
        this.types.toReactionTypes()
    )
}

internal fun ClientConfig.toReactionType(): ReactionKind? = when (this) {
    ClientConfig.CRY -> ReactionKind.CRY
    ClientConfig.EMBARRASSED -> ReactionKind.EMBARRASSED
    ClientConfig.JOY -> ReactionKind.JOY
    ClientConfig.SURPRISED -> ReactionKind.SURPRISED
    ClientConfig.HEART -> ReactionKind.HEART
    ClientConfig.THUMBS_UP -> ReactionKind.THUMBS_UP
    // UNKNOWN and LIKE have no ReactionKind, so they are filtered out of lists and drop any count
    // entry that carries them.
    ClientConfig.UNKNOWN -> null
    ClientConfig.LIKE -> null
}

private fun ReactionCount.toReactionCount(): ReactionEntry? {
    val amount = this.count ?: return null
    val kind = this.type?.toReactionType() ?: return null
    return ReactionEntry(kind, amount)
}

internal fun List<ClientConfig>?.toReactionTypes(): List<ReactionKind> =
    this?.mapNotNull { it.toReactionType() } ?: emptyList()

internal fun Subscriptions?.toReactionSummary(): ReactionCounts {
    // A null summary, a missing total or a missing entry list each yield an empty summary with
    // total 0; entries that fail to convert are skipped, and the total is kept as sent.
    if (this == null) return ReactionCounts(emptyList(), 0)
    val total = this.count ?: return ReactionCounts(emptyList(), 0)
    val entries =
        this.entries?.mapNotNull { it.toReactionCount() } ?: return ReactionCounts(emptyList(), 0)
    return ReactionCounts(entries, total)
}
